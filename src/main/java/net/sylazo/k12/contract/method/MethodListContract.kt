/*
 * Contract for a paged method list shown in a fragment. The Presenter takes a page number, the
 * Model returns that page as an Observable BaseBean list, and the View receives the bare list.
 */
package net.sylazo.k12.contract.method

import io.reactivex.Observable
import net.sylazo.k12.model.bean.MethodListBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel

interface MethodListContract {

    interface Model : IBaseModel {
        /**
         * 获取方法列表
         */
        fun getMethodList(page: Int) : Observable<BaseBean<List<MethodListBean>>>
    }

    interface View : IBaseFragment {
        fun setDatas(list: List<MethodListBean>)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getMethodList(page: Int)
    }

}
