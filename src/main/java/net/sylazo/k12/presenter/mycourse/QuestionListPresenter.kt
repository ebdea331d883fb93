/*
 * Fetches one page of questions for an id through the model and passes the list to the view; each
 * call is an independent subscription registered with mRxManager.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.QuestionListContract
import net.sylazo.k12.model.bean.QuestionListBean
import net.sylazo.k12.model.mycourse.QuestionListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class QuestionListPresenter : QuestionListContract.Presenter() {

    override fun onStart() {

    }

    override fun getQuestionList(id: Int, page: Int) {
        mRxManager.register(mIModel
                .getQuestionList(id, page)
                .subscribeWith(createObserver(object : HttpCallback() {
                    // Type erasure leaves the list cast unchecked, so wrong element types surface
                    // only when the view reads them. Null data is skipped with no view call.
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null)
                            mIView.setData(baseBean.data as MutableList<QuestionListBean>)
                    }

                    override fun onError() {}
                }))
        )
    }

    override fun getModel(): QuestionListContract.Model {
        return QuestionListModel.newInstance()
    }

    companion object {

        fun newInstance(): QuestionListPresenter {
            return QuestionListPresenter()
        }
    }
}
