/*
 * Fetches course-detail data from the API service: coupons, share info with and without an amount,
 * the sign-up order and the course detail list. Each method takes the Observable from
 * RetrofitUtils.apiService, subscribes it on the IO scheduler and delivers results on the Android
 * main thread, so subscribers may update views directly. The model keeps no state, and the calls
 * have no required order.
 */
package net.sylazo.k12.model.course

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.course.CourseDetailContract
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CourseDetailBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

/**
 * 课程详情页
 */
class CourseDetailModel : CourseDetailContract.Model {


    companion object {

        /**
         * Returns a new model on each call; no instance is cached.
         */
        fun newInstance(): CourseDetailModel {
            return CourseDetailModel()
        }
    }

    /**
     * Passes id through unchanged, null included, to the coupon endpoint.
     */
    override fun getCoupon(id: String?): Observable<BaseBean<List<CouponBean>>> {
        return RetrofitUtils
                .apiService
                .getCoupon(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取分享信息（金额）
     */
    override fun shareMoney(courseid: Int): Observable<BaseBean<ShareBean>> {
        return RetrofitUtils
                .apiService
                .shareMoney(courseid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取分享信息
     */
    override fun share(courseid: Int): Observable<BaseBean<ShareBean>> {
        // The second argument is fixed to null; shareMoney uses a different endpoint that takes
        // only the course id.
        return RetrofitUtils
            .apiService
            .shareCourse(courseid, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取报名信息
     */
    override fun signUp(courseid: Int): Observable<BaseBean<SignUpBean>> {
        return RetrofitUtils
            .apiService
            .courseSignUp(courseid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCourseDetail(courseid: Int): Observable<BaseBean<List<CourseDetailBean>>> {
        return RetrofitUtils
            .apiService
            .getCourseDetail(courseid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
