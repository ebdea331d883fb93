/*
 * Uploads an image and posts question content through the model, reporting each outcome to the
 * view. upFile builds the multipart part from a raw File itself. Both requests then run as
 * separate subscriptions registered with mRxManager, and failed requests produce no view call.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.QuestionContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.model.mycourse.QuestionModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class QuestionPresenter : QuestionContract.Presenter() {

    override fun onStart() {

    }

    override fun upFile(file: File, type: String?) {
        // The part uses the form field name "file", the file's own name and a fixed image/jpg
        // media type, whatever the file's actual format.
        var imgBody = MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/jpg"), file))
        mRxManager?.register(mIModel.upFile(imgBody, type)
                .subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        // The cast throws on an empty success response; the view only receives a
                        // non-null UpFileBean.
                        mIView.upFileSuccess(baseBean.data as UpFileBean)
                    }
                    override fun onError() {}
                }))
        )
    }

    override fun postData(id: Int, content: String, ids: String) {
        mRxManager.register(mIModel
                .postData(id, content, ids)
                .subscribeWith(createObserver(object : HttpCallback() {
                    // Success is judged only by non-null data. The status and the data's contents
                    // are never read, so any response carrying data counts as posted.
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null)
                            mIView.postSuccess()
                    }

                    override fun onError() {}
                }))
        )
    }

    override fun getModel(): QuestionContract.Model {
        return QuestionModel.newInstance()
    }

    companion object {

        fun newInstance(): QuestionPresenter {
            return QuestionPresenter()
        }
    }
}
