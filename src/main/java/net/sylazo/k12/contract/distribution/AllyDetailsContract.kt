/*
 * Defines the model, view and presenter roles for one ally's details. The model fetches a page by
 * id, but getAllyDetails takes no page number, so the presenter must pick the page itself and
 * return the data to the view with isRefresh.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Observable
import net.sylazo.k12.model.bean.AllyDetailsBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface AllyDetailsContract {

    interface Model : IBaseModel {
        fun requestAllyDetails(id: String, page: Int): Observable<BaseBean<AllyDetailsBean>>
    }
    interface View : IBaseView {
        fun bindALlyDetails(bean: AllyDetailsBean?, isRefresh: Boolean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getAllyDetails(id: String, isRefresh: Boolean)
    }
}
