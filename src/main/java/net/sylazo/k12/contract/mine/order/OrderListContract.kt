/*
 * Contract for a fragment listing orders by page and status string. The Presenter's method takes
 * the same arguments as the Model's but returns nothing. The View receives either the order list
 * or a parameterless setError call.
 */
package net.sylazo.k12.contract.mine.order

import io.reactivex.Observable
import net.sylazo.k12.model.bean.OrderBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel

interface OrderListContract {

    interface Model : IBaseModel {
        fun getMyOrder(page: Int, status: String) : Observable<BaseBean<List<OrderBean>>>
    }

    interface View : IBaseFragment {
        fun setOrderList(orderBeans: List<OrderBean>)

        fun setError()
    }

    abstract class Presenter: BasePresenter<Model, View>(){
        abstract fun getMyOrder(page: Int, status: String)
    }

}
