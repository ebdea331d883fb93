/*
 * Defines the roles for a course list fragment. The model fetches carousels, filtered course
 * pages, a free claim, share data, sign-up and coupons. The presenter wraps each request and sends
 * the result to a matching view callback. Course requests carry a Long tag that the model never
 * sees, so the presenter must return it through bindCourseList beside the list from that request.
 * getRxManager exposes the presenter's RxManager, which may be null.
 */
package net.sylazo.k12.contract.main

import io.reactivex.Observable
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.model.bean.FreeReceiveBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView
import net.sylazo.k12.sdk.utils.RxManager

interface CourseChildFragmentContract {
    interface Model : IBaseModel {
        fun requestCarouselList(): Observable<BaseBean<List<CarouselBean>>>

        /**
         * Every filter except page is a nullable String. teacherId has a default yet sits before
         * price, so a call must either name price or also pass teacherId by position.
         */
        fun requestCourseList(page: Int,
                              provinceId: String?,
                              cityId: String?,
                              areaId: String?,
                              gradeId: String?,
                              type: String?,
                              categoryId: String?,
                              teacherId: String? = null,
                              price: String?): Observable<BaseBean<List<CourseListBean>>>

        fun freeReceive(id: String?): Observable<BaseBean<FreeReceiveBean>>

        /**
         * share and signUp take an Int course id, while freeReceive and getCoupon take a nullable
         * String id.
         */
        fun share(courseid: Int): Observable<BaseBean<ShareBean>>

        fun signUp(courseid: Int): Observable<BaseBean<SignUpBean>>

        fun getCoupon(id: String?): Observable<BaseBean<List<CouponBean>>>
    }

    interface View : IBaseView {

        fun bindCourseList(list: List<CourseListBean>?, tag: Long)

        fun bindCarouselList(list: List<CarouselBean>?)

        fun freeReceiveResult(res: FreeReceiveBean?)

        fun share(bean: ShareBean?)

        /**
         * Unlike the other callbacks, afterSignUp takes a non-null SignUpBean, so the presenter
         * must not forward a null result to it.
         */
        fun afterSignUp(bean: SignUpBean)

        /**
         * The model's getCoupon returns a list, but setCoupon takes one nullable CouponBean, so
         * the presenter must reduce the list to a single element or null.
         */
        fun setCoupon(couponBean: CouponBean?)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        /**
         * This signature has no teacherId, so any teacher filter must be supplied inside the
         * presenter; otherwise the model's default of null applies.
         */
        abstract fun getCourseList(page: Int,
                                   provinceId: String?,
                                   cityId: String?,
                                   areaId: String?,
                                   gradeId: String?,
                                   type: String?,
                                   categoryId: String?,
                                   price: String?,
                                   tag: Long)

        abstract fun getCarouselList()

        abstract fun freeReceive(id: String?)

        abstract fun share(courseid: Int)

        abstract fun signUp(courseid: Int)

        abstract fun getCoupon(id: String?)

        /**
         * Callers must handle a null return, since the declared type allows it.
         */
        abstract fun getRxManager(): RxManager?
    }
}
