/*
 * Contract for an activity that posts a question with content and an ids string, and uploads
 * files. As in the note contract, the Presenter takes a java.io.File while the Model needs a
 * MultipartBody.Part, and the View's postSuccess gets no payload.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel
import okhttp3.MultipartBody
import java.io.File

interface QuestionContract {

    interface Model : IBaseModel {
        fun postData(id: Int, content: String, ids: String) : Observable<BaseBean<Any>>
        fun upFile(file: MultipartBody.Part, type: String?) : Observable<BaseBean<UpFileBean>>
    }

    interface View : IBaseActivity {
        fun postSuccess()
        fun upFileSuccess(upFileBean: UpFileBean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun postData(id: Int, content: String, ids: String)
        abstract fun upFile(file: File, type: String?)
    }

}
