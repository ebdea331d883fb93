/*
 * Loads one page of evaluations for a course and passes the list to the view. Null data in a
 * successful response leaves the view untouched, while a failed request calls setData with null.
 */
package net.sylazo.k12.presenter.course

import net.sylazo.k12.contract.course.CourseEvaluateContract
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.model.course.CourseEvaluateModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.helper.HttpCallback

/**
 * @filename CourseEvaluatePresenter
 * @description 课程评价 Presenter
 */
class CourseEvaluatePresenter : CourseEvaluateContract.Presenter() {

    override fun onStart() {
    }

    override fun getModel(): CourseEvaluateContract.Model {
        // Each call builds a new model.
        return CourseEvaluateModel()
    }

    /**
     * The page number goes to the model unchanged, and the view's setData must accept null,
     * because the error path sends it.
     */
    override fun getCourseEvaluate(courseid: String, page: Int) {
        if (null != mRxManager) {
            mRxManager.register(
                    mIModel?.getCourseEvaluate(courseid, page)
                            ?.subscribeWith(BasePresenter.createObserver(object : HttpCallback() {

                                override fun onNext(baseBean: BaseBean<*>) {
                                    if (null != baseBean.data) {
                                        mIView?.setData(baseBean.data as MutableList<EvaluateBean>)
                                    }
                                }

                                override fun onError() {
                                    mIView.setData(null)

                                }

                            }))
            )
        }
    }
}
