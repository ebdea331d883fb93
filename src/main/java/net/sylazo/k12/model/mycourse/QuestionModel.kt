/*
 * Wraps two network calls: uploading one multipart file part, and posting content with ids for an
 * id. Each call is subscribed on the io scheduler and observed on the Android main thread, and
 * this class does not chain them.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.sylazo.k12.contract.mycourse.QuestionContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

import okhttp3.MultipartBody

class QuestionModel : QuestionContract.Model {
    /**
     * type may be null and is forwarded as given.
     */
    override fun upFile(file: MultipartBody.Part, type: String?): Observable<BaseBean<UpFileBean>> {
        return RetrofitUtils.apiService.upFile(file, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * content and ids are forwarded unmodified, so any joining or encoding of ids is the caller's
     * job.
     */
    override fun postData(id: Int, content: String, ids: String): Observable<BaseBean<Any>> {
        return RetrofitUtils.apiService
                .postQuestion(id, content, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {

        fun newInstance(): QuestionModel {
            return QuestionModel()
        }
    }
}
