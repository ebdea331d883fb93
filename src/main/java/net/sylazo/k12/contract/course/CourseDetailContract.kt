/*
 * Declares the course detail contract, in which the Presenter, bound to a Model and a View through
 * BasePresenter, turns a course id into Model requests that each return an Observable of a
 * BaseBean wrapper. The View callbacks take the payloads carried inside those wrappers. Both share
 * and shareMoney yield a ShareBean, so the View has one share callback for the two.
 */
package net.sylazo.k12.contract.course

import io.reactivex.Observable
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CourseDetailBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * @describe 课程详情
 */

interface CourseDetailContract {

    interface View : IBaseActivity {
        fun setData(list: List<CourseDetailBean>)
        fun afterSignUp(bean: SignUpBean)
        /**
         * Takes one nullable coupon while getCoupon yields a list, so the presenter must pick an
         * entry or pass null, as for an empty list.
         */
        fun setCoupon(couponBean: CouponBean?)
        fun share(bean: ShareBean)
    }

    interface Model : IBaseModel {
        fun getCourseDetail(courseid: Int): Observable<BaseBean<List<CourseDetailBean>>>
        fun signUp(courseid: Int): Observable<BaseBean<SignUpBean>>
        fun getCoupon(id: String?): Observable<BaseBean<List<CouponBean>>>
        fun share(courseid: Int): Observable<BaseBean<ShareBean>>
        fun shareMoney(courseid: Int): Observable<BaseBean<ShareBean>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getCourseDetail(courseid: Int)
        abstract fun signUp(courseid: Int)
        abstract fun getCoupon(id: String?)
        abstract fun share(courseid: Int)
        abstract fun shareMoney(courseid: Int)
    }

}
