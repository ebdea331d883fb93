/*
 * Lists the teachers for a course and submits an evaluation of one teacher, passing each result to
 * the view through subscriptions registered with mRxManager. The two requests are independent.
 * getTeacherList takes the course id as a String, while commitEvaluate takes it as an Int along
 * with the Int values rb1 to rb4 and free text, all forwarded unchanged.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.TeacherListContract
import net.sylazo.k12.model.bean.EvaluateResultBean
import net.sylazo.k12.model.bean.TeacherListBean
import net.sylazo.k12.model.mycourse.TeacherListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class TeacherListPresenter : TeacherListContract.Presenter() {

    override fun onStart() {

    }

    override fun getTeacherList(courseid: String) {
        mRxManager.register(mIModel
                .getTeacherList(courseid)
                .subscribeWith(createObserver(object : HttpCallback() {
                    // The unchecked list cast and the null check behave as in the other list
                    // presenters: null data is dropped silently.
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null)
                            mIView.setData(baseBean.data as MutableList<TeacherListBean>)

                    }

                    override fun onError() {}
                }))
        )
    }

    override fun commitEvaluate(teacherid: Int, courseid: Int, rb1: Int, rb2: Int, rb3: Int, rb4: Int, content: String) {
        mRxManager.register(mIModel
                .commitEvaluate(teacherid,courseid,rb1,rb2,rb3,rb4,content)
                .subscribeWith(createObserver(object : HttpCallback() {
                    // The nullable cast lets null data skip afterCommit without throwing, but
                    // non-null data of another type still throws; the status is ignored.
                    override fun onNext(baseBean: BaseBean<*>) {
                        (baseBean.data as EvaluateResultBean?)?.let { mIView.afterCommit(it) }
                    }

                    override fun onError() {}
                }))
        )
    }

    override fun getModel(): TeacherListContract.Model {
        return TeacherListModel.newInstance()
    }

    companion object {
        fun newInstance(): TeacherListPresenter {
            return TeacherListPresenter()
        }
    }
}
