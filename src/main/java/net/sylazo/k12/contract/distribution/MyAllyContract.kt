/*
 * Defines the roles for a summary of the user's allies: getMyAllyData asks the model, with no
 * arguments, for one MyAllyBean and hands it, possibly null, to bindMyAllyData.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Observable
import net.sylazo.k12.model.bean.MyAllyBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface MyAllyContract {

    interface Model : IBaseModel {
        fun requestMyAlly(): Observable<BaseBean<MyAllyBean>>
    }

    interface View : IBaseView {
        fun bindMyAllyData(bean: MyAllyBean?)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getMyAllyData()
    }
}
