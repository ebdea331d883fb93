/*
 * Posts a note and uploads a file through the model, registering each subscription with
 * mRxManager. upFile wraps the file as a multipart part before the model call and hands the
 * returned UpFileBean to upFileSuccess. postNote only reports success when the response carries
 * data.
 */
package net.sylazo.k12.presenter.mycourse

import java.io.File

import net.sylazo.k12.contract.mycourse.NoteContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.model.mycourse.NoteModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class NotePresenter : NoteContract.Presenter() {
    override fun postNote(id: Int, content: String, ids: String, status: Int, time: Int) {
         mRxManager.register(mIModel.postNote(id, content, ids, status, time).subscribeWith(createObserver(object: HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    mIView.postSuccess()
                }
            }
            override fun onError() {

            }
        })))
    }

    override fun upFile(file: File, type: String?) {
        // The body reads the file itself when the request is written, and its content type is
        // fixed to image/jpg whatever the file holds.
        val fileRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The part is sent under the form field file, with the local file name as its filename.
        val bodyPart = MultipartBody.Part.createFormData("file", file.name, fileRequestBody)

        mRxManager?.register(
            mIModel.upFile(bodyPart, type)
                .subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                            // The cast requires data to be a non-null UpFileBean.
                            mIView.upFileSuccess(baseBean.data as UpFileBean)
                    }

                    override fun onError() {
                    }
                }))
        )
    }

    override fun getModel(): NoteContract.Model {
        return NoteModel.newInstance()
    }

    override fun onStart() {
    }

    companion object {
        fun newInstance():NotePresenter{
            return NotePresenter()
        }
    }
}
