/*
 * Backs the course payment screen: each network method gets an observable from mIModel, subscribes
 * to it through createObserver with an HttpCallback, and registers the subscription with
 * mRxManager. On success the response data is cast to its bean type and handed to mIView.
 * getOrderPrice and getCouponList send null to the view on error, while poorStudentPay,
 * getPayMessage and getCoursePayBean ignore errors. downTime does not use HttpCallback; it turns
 * the model's tick stream into a remaining-time value.
 */
package net.sylazo.k12.presenter.course

import net.sylazo.k12.contract.course.CoursePayContract
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CoursePayBean
import net.sylazo.k12.model.bean.OrderPrice
import net.sylazo.k12.model.bean.PayBean
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.model.course.CoursePayModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

/**
 * 课程详情支付界面提供者
 */
class CoursePayPresenter : CoursePayContract.Presenter() {
    override fun getOrderPrice(sn: String, couponId: Int) {
        mRxManager?.register(mIModel?.getPrice(sn, couponId)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                // A response with null data makes no view call, so setOrderPrice(null) comes only
                // from onError.
                if (baseBean.data!=null){
                    val bean = baseBean.data as OrderPrice
                    mIView?.setOrderPrice(bean)
                }
            }
            override fun onError() {
                mIView.setOrderPrice(null)
            }
        })))
    }

    /**
     * 获取优惠卷数据
     */
    override fun getCouponList(type: String?, courseId: String?, page: Int) {
        mRxManager?.register(mIModel?.getCouponList(type, courseId, page)?.subscribeWith(createObserver(object :
                HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                // The cast is to a nullable list, so a response with null data does not throw; it
                // reaches the view as null, just like an error does.
                val list = baseBean.data as MutableList<CouponBean>?
                mIView?.setCouponList(list)
            }
            override fun onError() {
                mIView.setCouponList(null)
            }
        })))
    }

    /**
     * 获取困难学生支付，返回数据
     */
    override fun poorStudentPay(sn: String, address_id: String) {
        // The view hears only about success with data; a failed request or empty data calls
        // nothing on mIView.
        mRxManager?.register(mIModel?.poorStudentPay(sn, address_id)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    val bean = baseBean.data as PayResultBean
                    mIView.poorStudentPaySuccess(bean)
                }
            }

            override fun onError() {

            }
        })))
    }

    /**
     * 获取调用弹出支付窗口和执行对应操作数据
     */
    override fun getPayMessage(sn: String, payment: String, address_id: String, is_other: Int) {
        // payment, address_id and is_other go to the model unchanged, and the PayBean in the reply
        // is passed to getPayParams.
        mRxManager?.register(mIModel?.getPayMessage(sn, payment, address_id, is_other)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    val bean = baseBean.data as PayBean
                    mIView.getPayParams(bean)
                }
            }

            override fun onError() {

            }
        })))
    }

    /**
     * 倒计时
     */
    override fun downTime(time: Long) {
        // Each value t from the model is subtracted from the starting time, so time 60 with t 5
        // shows 55. This subscription has no error callback.
        mRxManager.register(mIModel.downTime(time)
                .subscribe { t ->
                    mIView.downTime(time - t)
                })
    }

    /**
     * 获取课程支付数据
     */
    override fun getCoursePayBean(sn: String) {
        // Errors are ignored, and null data skips setData, so the screen keeps whatever it showed
        // before.
        mRxManager?.register(mIModel?.getCoursePayBean(sn)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    val coursePayBean = baseBean.data as CoursePayBean
                    mIView.setData(coursePayBean)
                }
            }

            override fun onError() {
            }
        })))
    }


    override fun getModel(): CoursePayContract.Model {
        return CoursePayModel.newInstance()
    }

    override fun onStart() {

    }

    /**
     * newInstance only calls the no-argument constructor; the presenter holds no fields of its
     * own.
     */
    companion object {
        fun newInstance(): CoursePayPresenter {
            return CoursePayPresenter()
        }
    }
}
