/*
 * Fetches one page of courses of a given type and routes the response by its status code. One
 * status delivers the course list to the view, the 600001 status ends the screen, and a failed
 * request sends null to the view. The subscription is registered with mRxManager.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.MyCourseListContract
import net.sylazo.k12.model.bean.MyCourseBean
import net.sylazo.k12.model.mycourse.MyCourseListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils

class MyCourseListPresenter : MyCourseListContract.Presenter() {
    override fun getModel(): MyCourseListContract.Model {
        return MyCourseListModel.newInstance()
    }

    override fun onStart() {
    }

    override fun getMyCourseList(type: String, page: Int) {
        mRxManager?.register(
            mIModel?.getMyCourseList(type, page)
                ?.subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        // Only this status delivers data; a response with any status other than
                        // this one or 600001 is ignored.
                        if (baseBean.status == 100000) {
                            if (baseBean.data != null) {
                                mIView.setData(baseBean.data as MutableList<MyCourseBean>)
                            }
                        } else if (baseBean.status == 600001) {
                            // Status 600001: drop the stored token and close the screen
                            SpUtils.setToken("")
                            // The toast text is the response's own msg.
                            ToastUtils.showToast(baseBean.msg)
                            mIView.finishActivity()
                        }
                    }

                    override fun onError() {
                        // setData(null) is the view's only signal of failure, since onNext never
                        // passes null.
                        mIView.setData(null)
                    }
                }))
        )
    }

    companion object {
        fun newInstance(): MyCourseListPresenter {
            return MyCourseListPresenter()
        }
    }
}
