/*
 * Loads one page of orders filtered by a status string and routes the response by its numeric
 * status. Code 100000 with data fills the view with the order list. Code 600001 shows the server
 * message as a toast and puts the view into its error state.
 */
package net.sylazo.k12.presenter.mine.order

import net.sylazo.k12.contract.mine.order.OrderListContract
import net.sylazo.k12.model.bean.OrderBean
import net.sylazo.k12.model.mine.order.OrderListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.ToastUtils

class OrderListPresenter : OrderListContract.Presenter() {

    companion object {
        fun newInstance() = OrderListPresenter()
    }

    override fun onStart() {
    }

    override fun getModel(): OrderListContract.Model = OrderListModel.newInstance()

    override fun getMyOrder(page: Int, status: String) {
        mRxManager!!.register(mIModel!!.getMyOrder(page, status).subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                // Both the status and non-null data are required before the payload is cast to a
                // list of OrderBean.
                if (baseBean.status == 100000 && baseBean.data != null) {
                    mIView!!.setOrderList(baseBean.data as List<OrderBean>)
                } else if (baseBean.status == 600001) {
                    ToastUtils.showToast(baseBean.msg)
                    mIView!!.setError()
                }
            }

            override fun onError() {

            }

        })))


    }
}
