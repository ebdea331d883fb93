/*
 * Posts a note and uploads attached files for NoteContract presenters. postNote takes attachment
 * ids as one String and upFile returns an UpFileBean; both run on the io scheduler and deliver on
 * the main thread.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mycourse.NoteContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import okhttp3.MultipartBody

class NoteModel : NoteContract.Model {
    /**
     * All five values go to the service as given; ids is a single String, so combining several ids
     * into it is the caller's job, and the Any payload is not inspected.
     */
    override fun postNote(id: Int, content: String, ids: String, status: Int, time: Int): Observable<BaseBean<Any>> {
        return RetrofitUtils.apiService.postNote(id, content, ids, status, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * file must already be built as a MultipartBody.Part; type may be null and is forwarded
     * unchanged.
     */
    override fun upFile(file: MultipartBody.Part, type: String?): Observable<BaseBean<UpFileBean>> {
        return RetrofitUtils.apiService
                .upFile(file, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): NoteModel {
            return NoteModel()
        }
    }
}
