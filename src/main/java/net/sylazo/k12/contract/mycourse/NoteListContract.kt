/*
 * Contract for a fragment listing notes by id, page and status, with a like action. Unlike the
 * note detail contract, the View's likeSuccess takes no argument, so the LikeBean from the Model
 * does not reach the View through it.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.LikeBean
import net.sylazo.k12.model.bean.NoteListBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel

interface NoteListContract {

    interface Model : IBaseModel {
        fun getNoteList(id: Int, page: Int, status: Int) : Observable<BaseBean<List<NoteListBean>>>
        fun setLike(id: Int) : Observable<BaseBean<LikeBean>>
    }

    interface View : IBaseFragment {
        fun setData(list: List<NoteListBean>)
        fun likeSuccess()
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getNoteList(id: Int, page: Int, status: Int)
        abstract fun setLike(id: Int)
    }

}
