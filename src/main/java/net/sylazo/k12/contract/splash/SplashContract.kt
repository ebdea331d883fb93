/*
 * Defines the splash screen contract: the model offers reactive sources for domains, permissions
 * and a countdown, and the view offers callbacks that a presenter can feed with their results.
 */
package net.sylazo.k12.contract.splash

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Flowable
import io.reactivex.Observable

import net.sylazo.k12.model.bean.DomainBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * <p>描述：启动页契约类</p>
 */
interface SplashContract {


    interface View : IBaseActivity {
        /**
         * 展示跳过按钮的倒计时
         */
        fun skip()
        /**
         * 权限申请后续操作
         */
        fun afterCheckPermission()

        /**
         * Both may be null, matching DomainBean's nullable domain fields.
         */
        fun setDomain(webDomain : String?  , tikuDomain : String?) //设置域名
    }

    /**
     * checkPermission works through the RxPermissions instance the caller passes in.
     */
    interface Model : IBaseModel {
        /**
         * 获取域名
         */
        fun getBaseDomain() : Observable<BaseBean<DomainBean>>
        /**
         * 相关权限申请
         */
        fun checkPermission(mRxPermissions : RxPermissions) : Observable<Permission>

        /**
         * 跳过几秒
         */
        fun skip(delay: Long): Flowable<Long>

    }
    /**
     * Binds BasePresenter to this contract's own Model and View. Its skip takes no delay, unlike
     * Model.skip, so a subclass chooses the delay.
     */
    abstract class Presenter : BasePresenter<Model, View>() {
        /**
         * 获取域名
         */
        abstract fun getDomain()

        /**
         * 申请权限
         */
        abstract fun requestPermission(mRxPermissions: RxPermissions)
        /**
         * 倒计时
         */
        abstract fun skip()
    }
}
