/*
 * Loads one page of a teacher's courses. getPrimaryCourseList asks the model for the page for
 * teacherid, subscribes through createObserver and registers the subscription with mRxManager. It
 * passes the resulting list to mIView.setData. A response with null data makes no view call, while
 * a failure calls setData(null).
 */
package net.sylazo.k12.presenter.course

import net.sylazo.k12.contract.course.PrimaryCourseContract
import net.sylazo.k12.model.bean.TeacherCourseListBean
import net.sylazo.k12.model.course.PrimaryCourseModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

/**
 * 老师教授含有的课程界面提供者
 */
class PrimaryCoursePresenter : PrimaryCourseContract.Presenter() {
    override fun getPrimaryCourseList(teacherid: Int, page: Int) {
        mRxManager.register(mIModel.getPrimaryCourseList(teacherid, page)
                .subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            // The cast checks only that data is a list; its elements are not
                            // checked here.
                            val list = baseBean.data as MutableList<TeacherCourseListBean>
                            mIView.setData(list)
                        }
                    }

                    // Null tells the view the request failed; it keeps the list it showed before.
                    override fun onError() {
                        mIView.setData(null)
                    }
                })))
    }

    /**
     * getModel builds the model through PrimaryCourseModel.newInstance.
     */
    override fun getModel(): PrimaryCourseContract.Model {
        return PrimaryCourseModel.newInstance()
    }

    override fun onStart() {

    }

    companion object {
        fun newInstance(): PrimaryCoursePresenter {
            return PrimaryCoursePresenter()
        }
    }
}
