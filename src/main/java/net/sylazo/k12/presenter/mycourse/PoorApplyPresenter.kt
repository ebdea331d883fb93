/*
 * Sends a file upload and an application form through the model and passes results to the view,
 * each as its own Rx subscription registered with mRxManager. upFile takes a multipart part the
 * caller has already built, and poorApply forwards its eight string fields unchanged. Neither call
 * depends on the other. Both error callbacks are empty, so a failed request never reaches the
 * view.
 */
package net.sylazo.k12.presenter.mycourse

import com.tbruyelle.rxpermissions2.RxPermissions
import net.sylazo.k12.contract.course.PoorApplyContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.model.mycourse.PoorApplyModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import okhttp3.MultipartBody

class PoorApplyPresenter : PoorApplyContract.Presenter() {

    override fun requestPermission(mRxPermissions: RxPermissions) {}

    override fun onStart() {

    }

    /**
     * If mRxManager is null, the safe call skips evaluating its argument, so the upload request is
     * never made at all.
     */
    override fun upFile(file: MultipartBody.Part, type: String?) {
        mRxManager?.register(mIModel
                .upFile(file, type)
                .subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        // The cast throws if a successful response carries no data; upFileSuccess
                        // is never called with null.
                        mIView.upFileSuccess(baseBean.data as UpFileBean)
                    }

                    override fun onError() {}
                }))
        )
    }

    override fun poorApply(name: String, age: String, gender: String, moblie: String, city: String, idCard: String, faceImg: String, backImg: String) {
        mRxManager?.register(mIModel.poorApply(name, age, gender, moblie, city, idCard, faceImg, backImg)
                .subscribeWith(createObserver(object : HttpCallback() {
                    // Only the status is read here; data is ignored, and any other status value
                    // ends with no view call.
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.status == 100000)
                            mIView.upSuccess()
                    }

                    override fun onError() {}
                })))
    }

    override fun getModel(): PoorApplyContract.Model {
        return PoorApplyModel.newInstance()
    }

    companion object {
        fun newInstance(): PoorApplyPresenter {
            return PoorApplyPresenter()
        }
    }
}
