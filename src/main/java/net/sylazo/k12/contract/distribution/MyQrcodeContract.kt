/*
 * Defines the roles for the user's QR code: the presenter passes a roles string to the model,
 * which returns a MyQrcodeBean that bindMyData receives, possibly null.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Observable
import net.sylazo.k12.model.bean.MyQrcodeBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface MyQrcodeContract {

    interface Model : IBaseModel {
        fun requestMyQrcode(roles: String): Observable<BaseBean<MyQrcodeBean>>
    }

    interface View : IBaseView {
        fun bindMyData(bean: MyQrcodeBean?)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun requestMyQrcode(roles: String)
    }

}
