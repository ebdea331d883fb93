/*
 * Starts the analytics SDK and the Sobot customer-service SDK only through initMethod. onCreate
 * calls initMethod itself only when SpUtils.getGuideVersion() returns true, so the SDKs are not
 * started until that flag is set.
 */
package net.sylazo.k12.app

import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import net.sylazo.k12.BuildConfig
import net.sylazo.k12.ZCSobotUtils
import net.sylazo.k12.sdk.app.BaseApp
import net.sylazo.k12.sdk.constant.CommonConstants
import net.sylazo.k12.sdk.utils.SpUtils

/**
 * 应用入口；第三方 SDK 在用户同意隐私协议后才初始化
 */
class MyApplication : BaseApp() {

    companion object {
        /**
         * Casts BaseApp.instance, so this throws ClassCastException if the running application is
         * not a MyApplication.
         */
        val instance: MyApplication
            get() = BaseApp.instance as MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        // 之前已同意过隐私协议时，启动页不会再调用 initMethod
        if (SpUtils.getGuideVersion()) {
            initMethod()
        }
    }

    /**
     * 初始化 SDK（同意隐私协议后）
     */
    fun initMethod() {
        // BuildConfig.DEBUG parses "false", so this build always picks the release server URL.
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions(
                if (BuildConfig.DEBUG) CommonConstants.SA_SERVER_URL_DEBUG else CommonConstants.SA_SERVER_URL_RELEASE))
        ZCSobotUtils.getInstance().initSobotSDK(this)
        ZCSobotUtils.getInstance().registerReceiver(this)
    }
}
