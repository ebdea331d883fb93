/*
 * Fetches one page of method list entries by page number through the model, registers the
 * subscription with mRxManager and passes the results to the view.
 */
package net.sylazo.k12.presenter.method

import net.sylazo.k12.contract.method.MethodListContract
import net.sylazo.k12.model.bean.MethodListBean
import net.sylazo.k12.model.method.MethodListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class MethodListPresenter : MethodListContract.Presenter() {


    companion object {
        fun newInstance() = MethodListPresenter()
    }


    override fun onStart() {
    }

    override fun getModel(): MethodListContract.Model = MethodListModel.newInstance()

    override fun getMethodList(page: Int) {
        mRxManager!!.register(mIModel!!.getMethodList(page).subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    // Data is cast to a mutable list of MethodListBean. A null payload leaves the
                    // view untouched, so an empty page reaches the view only as an empty list.
                    mIView!!.setDatas(baseBean.data as MutableList<MethodListBean>)
                }
            }

            override fun onError() {

            }

        })))
    }
}
