/*
 * Contract for an activity showing one note's detail and liking it. Both Model calls take an
 * integer id and return Observable BaseBean results. The View gets the NoteDetailBean, or the
 * LikeBean that the like request returns.
 */
package net.sylazo.k12.contract.mycourse

import io.reactivex.Observable
import net.sylazo.k12.model.bean.LikeBean
import net.sylazo.k12.model.bean.NoteDetailBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

interface NoteDetailContract {

    interface Model : IBaseModel {
        fun getDetail(id: Int) : Observable<BaseBean<NoteDetailBean>>
        fun setLike(id: Int) : Observable<BaseBean<LikeBean>>
    }

    interface View : IBaseActivity {
        fun setDetail(bean: NoteDetailBean)
        fun likeSuccess(bean: LikeBean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getDetail(id: Int)
        abstract fun setLike(id: Int)
    }

}
