/*
 * Supplies a note's detail and a like action for NoteDetailContract presenters. Both chains
 * subscribe on the io scheduler and observe on the Android main thread, so results can touch views
 * directly.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mycourse.NoteDetailContract
import net.sylazo.k12.model.bean.LikeBean
import net.sylazo.k12.model.bean.NoteDetailBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class NoteDetailModel : NoteDetailContract.Model {


    /**
     * Calls the same setLike service method as NoteListModel, so a like from the detail screen and
     * one from the list go through one endpoint with the note id.
     */
    override fun setLike(id: Int): Observable<BaseBean<LikeBean>> {
        return RetrofitUtils.apiService
                .setLike(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Returns a single NoteDetailBean for the given id, wrapped in BaseBean.
     */
    override fun getDetail(id: Int): Observable<BaseBean<NoteDetailBean>> {
        return RetrofitUtils.apiService.getNoteDetail(
                id
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): NoteDetailModel {
            return NoteDetailModel()
        }
    }

}
