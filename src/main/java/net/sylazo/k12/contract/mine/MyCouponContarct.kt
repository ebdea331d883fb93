/*
 * Contract for a paged coupon list in a fragment. type and courseId are nullable on both the Model
 * and the Presenter, and the View's setCouponList also accepts a null list, so implementations
 * must handle the empty case.
 */
package net.sylazo.k12.contract.mine

import io.reactivex.Observable
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel

interface MyCouponContarct {

    interface Model : IBaseModel {

        /**
         * 获取优惠券列表
         */
        fun getCouponList(type: String?, courseId: String?, page: Int) : Observable<BaseBean<List<CouponBean>>>

    }

    interface View : IBaseFragment {

        fun setCouponList(list: List<CouponBean>?)

    }

    abstract class Presenter: BasePresenter<Model,View>() {

        abstract fun getCouponList(type: String?, courseId: String?, page: Int)

    }

}
