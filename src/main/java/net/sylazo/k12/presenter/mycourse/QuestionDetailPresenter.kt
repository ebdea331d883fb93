/*
 * Loads one question's detail by id through the model and hands it to the view, registering the
 * subscription with mRxManager.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.QuestionDetailContract
import net.sylazo.k12.model.bean.QuestionDetailBean
import net.sylazo.k12.model.mycourse.QuestionDetailModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class QuestionDetailPresenter : QuestionDetailContract.Presenter() {

    override fun onStart() {}

    override fun getDetail(id: Int) {
        mRxManager.register(mIModel
                .getDetail(id)
                .subscribeWith(createObserver(object : HttpCallback() {
                    // The status is not checked: any response with non-null data reaches
                    // setDetail, while null data or a failed request leaves the view untouched.
                    // Non-null data of another type throws on the cast.
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null)
                            mIView.setDetail(baseBean.data as QuestionDetailBean)
                    }

                    override fun onError() {}
                }))
        )
    }

    override fun getModel(): QuestionDetailContract.Model {
        return QuestionDetailModel.newInstance()
    }

    companion object {

        fun newInstance(): QuestionDetailPresenter {
            return QuestionDetailPresenter()
        }
    }
}
