/*
 * Contract for an activity that posts a note and uploads files. The Presenter's upFile accepts a
 * plain java.io.File, while the Model's upFile takes an OkHttp MultipartBody.Part, so the
 * Presenter must build that part before calling the Model.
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

interface NoteContract {

    interface Model : IBaseModel {
        /**
         * Returns BaseBean<Any>, matching the View's postSuccess, which takes no payload.
         */
        fun postNote(id: Int, content: String, ids: String, status: Int, time: Int) : Observable<BaseBean<Any>>
        fun upFile(file: MultipartBody.Part, type: String?) : Observable<BaseBean<UpFileBean>>
    }

    interface View : IBaseActivity {
        fun postSuccess()
        fun upFileSuccess(upFileBean: UpFileBean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun postNote(id: Int, content: String, ids: String, status: Int, time: Int)
        abstract fun upFile(file: File, type: String?)
    }

}
