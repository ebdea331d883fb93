/*
 * Contract for a fragment listing questions by an integer id and page. The Presenter's method
 * matches the Model's arguments but returns nothing, and the View receives the bare list through
 * setData.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.QuestionListBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel

interface QuestionListContract {

    interface Model : IBaseModel {
        fun getQuestionList(id: Int, page: Int) : Observable<BaseBean<List<QuestionListBean>>>
    }

    interface View : IBaseFragment {
        fun setData(list: List<QuestionListBean>)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getQuestionList(id: Int, page: Int)
    }

}
