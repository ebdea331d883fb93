/*
 * Base Application that keeps a static weak reference to itself. In the app's main process only,
 * it also records a main-thread Handler and thread id, installs CrashHandler and initialises OkGo.
 * The companion exposes these through instance, handler and mainThreadId. handler and mainThreadId
 * hold real values only after onCreate has run in the main process; otherwise handler is
 * uninitialised and the id stays 0. The companion init also registers SmartRefreshLayout default
 * header and footer creators that build their views from the stored application.
 */
package net.sylazo.k12.sdk.app

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.StrictMode
import android.support.multidex.MultiDex

import com.lzy.okgo.OkGo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.lang.ref.WeakReference

import net.sylazo.k12.sdk.bean.RegionBean
import net.sylazo.k12.sdk.utils.AppUtils
import net.sylazo.k12.sdk.widgets.CommonSmartRefreshFooter
import net.sylazo.k12.sdk.widgets.CommonSmartRefreshHeader

@Suppress("MemberVisibilityCanBePrivate")
open class BaseApp : Application() {

    var regionList: MutableList<RegionBean> = ArrayList()
    var currentPlayActivityNumber = 0

    companion object {

        private lateinit var mApp: WeakReference<BaseApp>
        private lateinit var mHandler: Handler
        private var mMainThreadId: Int = 0

        /**
         * Throws if read before onCreate assigns the lateinit mApp, or if the weak reference has
         * been cleared.
         */
        @get:Synchronized
        val instance: BaseApp
            get() {
                return mApp.get()!!
            }

        val handler: Handler
            get() {
                return mHandler
            }

        val mainThreadId: Int
            get() {
                return mMainThreadId
            }

        /**
         * Runs once, when the companion is first used. The lambdas read mApp only when a layout
         * asks for a header or footer, so mApp must be assigned by then.
         */
        init {
            //设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { _, _ ->
                CommonSmartRefreshHeader(mApp.get())
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { _, _ ->
                CommonSmartRefreshFooter(mApp.get())
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the process check, so instance works in every process, including those
        // that return early below.
        mApp = WeakReference(this)
        val processName = AppUtils.getAppProcessName()
        // For example, a component running in a process named with the package plus ":remote"
        // fails this case-insensitive match and skips the rest of setup.
        if (processName == null || !processName.equals(packageName, ignoreCase = true)) {
            // 判断不等于默认进程名称,直接返回
            return
        }

        // From API 24 on, any active VM policy is replaced with one built from an empty builder,
        // which enables no checks.
        if (Build.VERSION.SDK_INT >= 24) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        // Handler() binds to the calling thread's Looper. onCreate runs on the main thread, so
        // this handler posts there, and myTid records that thread's id.
        mHandler = Handler()
        mMainThreadId = android.os.Process.myTid()

        CrashHandler.instance.init(this)

        initOkGo()

    }

    private fun initOkGo() {
        OkGo.getInstance().init(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Loads the secondary dex files before onCreate and other app code run.
        MultiDex.install(this)

    }
}
