/*
 * Declares the course payment contract for an order identified by the string sn. The Presenter
 * loads the order, lists coupons by type, course id and page, asks the Model for the price with a
 * chosen integer coupon id, then requests payment parameters for a payment method and address.
 * poorStudentPay is a separate path that returns a PayResultBean instead of payment parameters,
 * and a countdown runs alongside.
 */
package net.sylazo.k12.contract.course

import io.reactivex.Flowable
import io.reactivex.Observable
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CoursePayBean
import net.sylazo.k12.model.bean.OrderPrice
import net.sylazo.k12.model.bean.PayBean
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel

/**
 * @describe 课程支付
 */

interface CoursePayContract {

    interface View : IBaseActivity {
        fun setData(detailBean: CoursePayBean)
        fun setCouponList(list:MutableList<CouponBean>?)
        /**
         * Despite its getter-like name this is a callback that receives the PayBean produced by
         * getPayMessage.
         */
        fun getPayParams(payBean:PayBean)
        fun setOrderPrice(bean:OrderPrice?)
        fun downTime(time: Long)
        fun poorStudentPaySuccess(bean:PayResultBean)
    }

    interface Model : IBaseModel {
        fun getCoursePayBean(sn:String): Observable<BaseBean<CoursePayBean>>
        fun getCouponList(type: String?, courseId: String?, page: Int): Observable<BaseBean<List<CouponBean>>>
        fun getPrice(sn:String,couponId:Int): Observable<BaseBean<OrderPrice>>
        fun getPayMessage(sn:String,payment:String,address_id:String,is_other:Int):Observable<BaseBean<PayBean>>
        /**
         * The only Model call returning a Flowable<Long> rather than a BaseBean wrapper; its
         * values reach the View through downTime(Long).
         */
        fun downTime(delay:Long): Flowable<Long>
        fun poorStudentPay(sn:String,address_id:String): Observable<BaseBean<PayResultBean>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getCoursePayBean(sn:String)
        abstract fun getCouponList(type: String?, courseId: String?, page: Int)
        abstract fun getOrderPrice(sn:String,couponId:Int)
        abstract fun getPayMessage(sn:String,payment:String,address_id:String,is_other:Int)
        abstract fun downTime(time:Long)
        abstract fun poorStudentPay(sn:String,address_id:String)
    }
}
