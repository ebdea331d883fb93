/*
 * Loads a study task and reports study time for it through the model, sending results to the view.
 * The registration uses a safe call, so a null mRxManager skips the whole request, including the
 * model call. getStudy gates on the status value and closes the screen otherwise, while
 * commitProgress checks only that data is present.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.StudyContract
import net.sylazo.k12.model.bean.ProgressBean
import net.sylazo.k12.model.bean.StudyBean
import net.sylazo.k12.model.mycourse.StudyModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.ToastUtils

class StudyPresenter : StudyContract.Presenter() {

    override fun onStart() {

    }

    override fun commitProgress(task_id: Int ,time:Int) {
        mRxManager?.register(mIModel?.commitProgress(task_id,time)
                ?.subscribeWith(createObserver(object : HttpCallback() {
                    // The status is not checked here; non-null data of another type throws on the
                    // ProgressBean cast.
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null)
                            mIView.commitSuccess(baseBean.data as ProgressBean)

                    }

                    override fun onError() {}
                }))
        )
    }

    override fun getStudy(task_id: Int) {
        mRxManager?.register(mIModel?.getStudy(task_id)
                ?.subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        // Status 100000 is the only success path; the cast then throws if data is
                        // missing.
                        if (baseBean.status == 100000)
                            mIView.setData(baseBean.data as StudyBean)
                        else {
                            // For any status other than 100000, the server's msg is toasted before
                            // quitActivity, and nothing reaches setData.
                            ToastUtils.showToast(baseBean.msg)
                            mIView.quitActivity()
                        }
                    }

                    override fun onError() {}
                }))
        )
    }

    override fun getModel(): StudyContract.Model {
        return StudyModel.newInstance()
    }

    companion object {

        fun newInstance(): StudyPresenter {
            return StudyPresenter()
        }
    }
}
