/*
 * Contract for an activity loading one question's detail by integer id. The Model returns an
 * Observable BaseBean of QuestionDetailBean, and the View receives the unwrapped bean through
 * setDetail.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.QuestionDetailBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface QuestionDetailContract {

    interface Model : IBaseModel {
        fun getDetail(id: Int) : Observable<BaseBean<QuestionDetailBean>>
    }

    interface View : IBaseActivity {
        fun setDetail(bean: QuestionDetailBean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getDetail(id: Int)
    }

}
