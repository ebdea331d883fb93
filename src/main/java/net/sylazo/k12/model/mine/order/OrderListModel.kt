/*
 * Loads the user's orders page by page, filtered by status, attaching the token stored in SpUtils
 * to each request and switching to the main thread for results.
 */
package net.sylazo.k12.model.mine.order

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mine.order.OrderListContract
import net.sylazo.k12.model.bean.OrderBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.utils.SpUtils

class OrderListModel : OrderListContract.Model {
    /**
     * The token is read when getMyOrder is called, not when the Observable is subscribed, so a
     * token saved between those two moments is not used by this request.
     */
    override fun getMyOrder(page: Int, status: String): Observable<BaseBean<List<OrderBean>>> {
        return RetrofitUtils.apiService
                .myOrderList(SpUtils.getToken(), page, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    companion object {
        fun newInstance(): OrderListModel {
            return OrderListModel()
        }
    }
}
