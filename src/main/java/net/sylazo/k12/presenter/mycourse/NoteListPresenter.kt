/*
 * Loads pages of notes for an id and a status value, and sends likes from the list, both through
 * the model with subscriptions registered in mRxManager. Note lists go to setData as NoteListBean
 * items, while a like result only triggers likeSuccess.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.NoteListContract
import net.sylazo.k12.model.bean.NoteListBean
import net.sylazo.k12.model.mycourse.NoteListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class NoteListPresenter : NoteListContract.Presenter() {

    override fun setLike(id: Int) {
        mRxManager.register(mIModel.setLike(id).subscribeWith(createObserver(object: HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    // The response data is only tested for null and not passed on, so the view
                    // learns nothing about which note changed or its new count.
                    mIView.likeSuccess()
                }
            }

            override fun onError() {

            }
        })))
    }

    override fun getNoteList(id: Int, page: Int, status: Int) {
        mRxManager.register(mIModel.getNoteList(id, page, status).subscribeWith(createObserver(object: HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    mIView.setData(baseBean.data as MutableList<NoteListBean>)
                }
            }

            override fun onError() {

            }
        })))
    }

    override fun getModel(): NoteListContract.Model {
        return NoteListModel.newInstance()
    }

    override fun onStart() {
    }

    companion object {
        fun newInstance():NoteListPresenter{
            return NoteListPresenter()
        }
    }
}
