/*
 * Defines the roles for a paged ally list filtered by an Int type. The model needs a page number,
 * but getAllyList takes only the type and isRefresh, so the presenter must track pages itself.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Observable
import net.sylazo.k12.model.bean.MyAllyListBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface MyAllyListContract {

    interface Model : IBaseModel {
        fun requestAllyList(type: Int, page: Int): Observable<BaseBean<List<MyAllyListBean>>>
    }

    interface View : IBaseView {
        fun bindAllyList(list: List<MyAllyListBean>?, isRefresh: Boolean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getAllyList(type: Int, isRefresh: Boolean = false)
    }
}
