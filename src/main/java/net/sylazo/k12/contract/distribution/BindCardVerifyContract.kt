/*
 * Defines the roles for verifying a card binding by code. The model sends a code, checks the
 * entered code and offers a Flowable countdown source. The presenter can feed that source to
 * updateSecond while the user waits.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Flowable
import io.reactivex.Observable
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface BindCardVerifyContract {

    interface Model : IBaseModel {
        fun requestCode(): Observable<BaseBean<Any>>
        fun requestVerifyResult(code: String): Observable<BaseBean<Any>>
        /**
         * The Flowable emits Long values, the same type updateSecond takes.
         */
        fun waitTime(time: Long): Flowable<Long>
    }

    interface View : IBaseView {
        fun updateSecond(second: Long)
        fun showVerifyResult(success: Boolean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getCode()
        abstract fun verifyInfo(code: String)
    }
}
