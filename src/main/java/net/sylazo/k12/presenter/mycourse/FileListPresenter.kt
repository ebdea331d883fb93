/*
 * Loads the file data for one id through the model and passes a non-null result to the view as a
 * single FileBean, registering the subscription with mRxManager; an error leaves the view
 * uncalled.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.FileListContract
import net.sylazo.k12.model.bean.FileBean
import net.sylazo.k12.model.mycourse.FileListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class FileListPresenter: FileListContract.Presenter() {

    override fun getFileList(id: Int) {
        mRxManager.register(mIModel.getFileList(id).subscribeWith(createObserver(object: HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    // Unlike the list presenters, this casts data to one FileBean, so data of any
                    // other type throws ClassCastException here.
                    mIView.setData(baseBean.data as FileBean)
                }
            }
            override fun onError() {

            }
        })))
    }

    override fun getModel(): FileListContract.Model {
        return FileListModel.newInstance()
    }

    override fun onStart() {
    }

    companion object {

        fun newInstance(): FileListPresenter {
            return FileListPresenter()
        }
    }

}
