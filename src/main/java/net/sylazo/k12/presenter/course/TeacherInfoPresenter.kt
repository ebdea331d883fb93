/*
 * Fetches a single teacher's profile and shows it. getTeacherInfo subscribes to the model's
 * request through createObserver, registers the subscription with mRxManager, and passes a
 * TeacherInfoBean to mIView.setData.
 */
package net.sylazo.k12.presenter.course

import net.sylazo.k12.contract.course.TeacherContract
import net.sylazo.k12.model.bean.TeacherInfoBean
import net.sylazo.k12.model.course.TeacherInfoModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class TeacherInfoPresenter : TeacherContract.Presenter() {

    override fun getTeacherInfo(teacherid: Int) {
        mRxManager?.register(mIModel?.getTeacherInfo(teacherid)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                // Null data makes no setData call, and the empty onError below does the same on
                // failure, so the view is never given null.
                if (baseBean.data != null) {
                    val bean = baseBean.data as TeacherInfoBean
                    mIView?.setData(bean)
                }
            }

            override fun onError() {

            }
        })))
    }

    /**
     * getModel builds the model through TeacherInfoModel.newInstance.
     */
    override fun getModel(): TeacherContract.Model {
        return TeacherInfoModel.newInstance()
    }

    override fun onStart() {

    }

    companion object {
        fun newInstance(): TeacherInfoPresenter {
            return TeacherInfoPresenter()
        }
    }
}
