/*
 * Backs the course payment flow: the order price with a coupon, the coupon list, pay details and
 * the pay message for an order sn, a separate poorStudentPay call, and a countdown timer. Network
 * methods subscribe on the IO scheduler and emit on the Android main thread. The model keeps no
 * state, so each call is independent.
 */
package net.sylazo.k12.model.course

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.sylazo.k12.contract.course.CoursePayContract
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CoursePayBean
import net.sylazo.k12.model.bean.OrderPrice
import net.sylazo.k12.model.bean.PayBean
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

/**
 * 课程付款相关
 */
class CoursePayModel : CoursePayContract.Model {

    override fun getPrice(sn: String, couponId: Int): Observable<BaseBean<OrderPrice>> {
        return RetrofitUtils
            .apiService
            .getOrderPrice(sn, couponId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The fourth argument is always "1"; the other values pass through unchanged.
     */
    override fun getCouponList(type: String?, courseId: String?, page: Int): Observable<BaseBean<List<CouponBean>>> {
        return RetrofitUtils.apiService
            .getCouponList(type, courseId, page,"1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun poorStudentPay(sn: String, address_id: String): Observable<BaseBean<PayResultBean>> {
        return RetrofitUtils
            .apiService
            .poorStudentPay(sn, address_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits 0 through delay once per second, the first value at once; for delay 3 it emits 0,1,2,3
     * and completes after 3 seconds. Ticks come from intervalRange's default computation scheduler
     * and are observed on the main thread; a delay below -1 gives a negative count, which
     * intervalRange rejects.
     */
    override fun downTime(delay: Long): Flowable<Long> {
        return Flowable.intervalRange(
            0,
            delay+1,
            0,
            1,
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
    }

    override fun getPayMessage(sn: String, payment: String, address_id: String, is_other: Int): Observable<BaseBean<PayBean>> {
        return RetrofitUtils.apiService
            .getPayMessage(sn, payment, address_id, is_other)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCoursePayBean(sn: String): Observable<BaseBean<CoursePayBean>> {
        return RetrofitUtils.apiService
            .getPayDetail(sn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): CoursePayModel {
            return CoursePayModel()
        }
    }
}
