/*
 * Contract for an activity that queries a PayResultBean by a string sn. The Model returns it
 * wrapped in an Observable BaseBean, and the View receives the bare bean through setData.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * 支付结果
 *
 */
interface PayResultContract {

    interface Model : IBaseModel {
        fun getPayResult(sn: String) : Observable<BaseBean<PayResultBean>>
    }

    interface View : IBaseActivity {
        fun setData(bean: PayResultBean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getPayResult(sn: String)
    }

}
