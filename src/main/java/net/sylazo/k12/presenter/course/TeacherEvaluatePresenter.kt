/*
 * Loads one page of evaluations for a teacher, filtered by a type string. getEvaluateList gets the
 * page from the model, subscribes through createObserver and registers the subscription with
 * mRxManager. The list goes to mIView.setData; null data skips the call, and an error sends
 * setData(null).
 */
package net.sylazo.k12.presenter.course

import net.sylazo.k12.contract.course.TeacherEvaluateContract
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.model.course.TeacherEvaluateModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

/**
 * 老师评论页界面提供者
 */
class TeacherEvaluatePresenter : TeacherEvaluateContract.Presenter() {
    /**
     * teacherid, page and type are passed unchanged to the model; this method does no validation
     * or paging of its own.
     */
    override fun getEvaluateList(teacherid: Int, page: Int, type: String) {
        mRxManager.register(mIModel.getEvaluateList(teacherid, page, type)
                .subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            // Only the list itself is checked by the cast; element types are not
                            // checked here.
                            val list = baseBean.data as MutableList<EvaluateBean>
                            mIView.setData(list)
                        }
                    }

                    // Null tells the view the request failed; existing data stays on screen.
                    override fun onError() {
                        mIView.setData(null)
                    }
                })))
    }

    override fun getModel(): TeacherEvaluateContract.Model {
        return TeacherEvaluateModel.newInstance()
    }

    override fun onStart() {

    }

    companion object {
        fun newInstance(): TeacherEvaluatePresenter {
            return TeacherEvaluatePresenter()
        }
    }
}
