/*
 * Declares the QR code sign-up contract: the Presenter asks the Model for payment data by the
 * string sn, and the activity View receives the resulting PayBean, which this signature declares
 * non-null.
 */
package net.sylazo.k12.contract.course

import io.reactivex.Observable
import net.sylazo.k12.model.bean.PayBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * @describe 扫码报名
 */

interface QrcodePayContract {

    interface View : IBaseActivity {
        fun setData(bean:PayBean)
    }


    interface Model : IBaseModel {
        fun getQrcode(sn:String):Observable<BaseBean<PayBean>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getQrcode(sn:String)
    }

}
