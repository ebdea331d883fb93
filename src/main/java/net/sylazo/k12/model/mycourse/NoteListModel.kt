/*
 * Pages through notes for an id filtered by an integer status, and lets a note be liked, each
 * through RetrofitUtils.apiService with io subscription and main-thread delivery.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mycourse.NoteListContract
import net.sylazo.k12.model.bean.LikeBean
import net.sylazo.k12.model.bean.NoteListBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class NoteListModel : NoteListContract.Model {
    /**
     * Same call as NoteDetailModel.setLike; the LikeBean reaches the presenter unchanged.
     */
    override fun setLike(id: Int): Observable<BaseBean<LikeBean>> {

        return RetrofitUtils.apiService
                .setLike(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Arguments reach getNoteList in the order id, page, status; all three are Int, so swapping
     * any two would still compile and send wrong values.
     */
    override fun getNoteList(id: Int, page: Int, status: Int): Observable<BaseBean<List<NoteListBean>>> {
        return RetrofitUtils.apiService.getNoteList(
                id, page, status
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    companion object {
        fun newInstance(): NoteListModel {
            return NoteListModel()
        }
    }
}
