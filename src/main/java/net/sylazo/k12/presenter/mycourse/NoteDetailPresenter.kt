/*
 * Drives a note detail screen with two independent requests. getDetail loads the note and passes
 * it to setDetail, while setLike sends a like for an id and passes the returned LikeBean to
 * likeSuccess. Each call registers its own subscription with mRxManager, and nothing orders the
 * two calls.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.NoteDetailContract
import net.sylazo.k12.model.bean.LikeBean
import net.sylazo.k12.model.bean.NoteDetailBean
import net.sylazo.k12.model.mycourse.NoteDetailModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class NoteDetailPresenter : NoteDetailContract.Presenter() {

    override fun setLike(id: Int) {
        mRxManager.register(mIModel.setLike(id).subscribeWith(createObserver(object: HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    // Only a response carrying data reaches likeSuccess, which gets that data as a
                    // LikeBean.
                    mIView.likeSuccess(baseBean.data as LikeBean)
                }
            }

            override fun onError() {

            }
        })))
    }

    override fun getDetail(id: Int) {
        mRxManager.register(mIModel.getDetail(id).subscribeWith(createObserver(object: HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    mIView.setDetail(baseBean.data as NoteDetailBean)
                }
            }

            override fun onError() {

            }
        })))
    }

    override fun getModel(): NoteDetailContract.Model {
        return NoteDetailModel.newInstance()
    }

    override fun onStart() {
    }

    companion object {
        fun newInstance():NoteDetailPresenter{
            return NoteDetailPresenter()
        }
    }
}
