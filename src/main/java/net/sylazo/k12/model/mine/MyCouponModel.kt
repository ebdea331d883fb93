/*
 * Requests a page of coupons through RetrofitUtils.apiService, narrowed by type and course id,
 * with network work on the io scheduler and results on the main thread.
 */
package net.sylazo.k12.model.mine

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mine.MyCouponContarct
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

/**
 * desc  : 优惠券
 */
class MyCouponModel : MyCouponContarct.Model {

    /**
     * type and courseId are nullable and handed to the service unchanged; the fourth argument is
     * always an empty string.
     */
    override fun getCouponList(type: String?, courseId: String?, page: Int): Observable<BaseBean<List<CouponBean>>> {

        return RetrofitUtils.apiService
                .getCouponList(type, courseId, page, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): MyCouponModel {
            return MyCouponModel()
        }

    }
}
