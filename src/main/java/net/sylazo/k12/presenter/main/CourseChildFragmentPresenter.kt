/*
 * Backs a course list screen by sending sign-up, free receive, course page, coupon, carousel and
 * share requests to the model. Each request's subscription is registered with mRxManager, and its
 * decoded payload goes to a matching view callback. getRxManager hands out that same manager.
 * Failures are handled differently per request: most send null to the view, but sign-up reports
 * nothing on error.
 */
package net.sylazo.k12.presenter.main

import net.sylazo.k12.contract.main.CourseChildFragmentContract
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.model.bean.FreeReceiveBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.model.main.CourseChildFragmentModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.RxManager

class CourseChildFragmentPresenter: CourseChildFragmentContract.Presenter() {
    companion object {
        fun newInstance(): CourseChildFragmentPresenter = CourseChildFragmentPresenter()
    }

    override fun getModel(): CourseChildFragmentContract.Model {
        return CourseChildFragmentModel.newInstance()
    }

    override fun onStart() {
        
    }

    /**
     * afterSignUp is called only for a non-null payload, so a null payload and an error both leave
     * the view without a call.
     */
    override fun signUp(courseid: Int) {
        mRxManager?.register(mIModel?.signUp(courseid)?.subscribeWith(createObserver(object: HttpCallback(){
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    val signUpBean: SignUpBean = baseBean.data as SignUpBean
                    mIView.afterSignUp(signUpBean)
                }
            }

            override fun onError() {

            }
        })))
    }

    /**
     * Exposes the manager that this presenter's subscriptions are registered with; it may be null.
     */
    override fun getRxManager(): RxManager? {
        return mRxManager
    }

    /**
     * The id goes to the model unchanged, including null. A null payload produces no callback,
     * while an error calls freeReceiveResult(null).
     */
    override fun freeReceive(id: String?) {
        mRxManager?.register(mIModel?.freeReceive(id)?.subscribeWith(createObserver(object: HttpCallback(){
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    mIView?.freeReceiveResult(baseBean.data as FreeReceiveBean)
                }
            }

            override fun onError() {
                mIView?.freeReceiveResult(null)
            }
        })))
    }

    /**
     * tag is not sent to the model. It comes back unchanged with every bindCourseList call, on
     * success and on failure, so the view can match a response to the request that produced it.
     */
    override fun getCourseList(page: Int, provinceId: String?, cityId: String?, areaId: String?, gradeId: String?, type: String?, categoryId: String?, price: String?, tag: Long) {
        // The model argument between categoryId and price is always passed as null from here.
        mRxManager?.register( mIModel?.requestCourseList(page, provinceId, cityId, areaId, gradeId, type, categoryId, null, price)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    try {
                        val list = baseBean.data as List<CourseListBean>
                        mIView?.bindCourseList(list, tag)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mIView?.bindCourseList(null, tag)
                    }
                } else {
                    mIView?.bindCourseList(null, tag)
                }
            }

            override fun onError() {
                mIView?.bindCourseList(null, tag)
            }
        })))
    }

    override fun getCoupon(id: String?) {
        mRxManager?.register(mIModel?.getCoupon(id)?.subscribeWith(createObserver(object : HttpCallback(){
            override fun onNext(baseBean: BaseBean<*>) {
                // A null payload leaves setCoupon without a call; only an error sends null.
                if (baseBean.data != null) {
                    // Only the first coupon is used; an empty list gives null, as an error does.
                    val list = baseBean.data as MutableList<CouponBean>
                    mIView?.setCoupon(list.firstOrNull())
                }
            }

            override fun onError() {
                mIView.setCoupon(null)
            }
        })))
    }

    override fun getCarouselList() {
        mRxManager?.register(mIModel?.requestCarouselList()?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    try {
                        // The cast checks only that the payload is a List; the elements are not
                        // checked here.
                        var list: List<CarouselBean>? = baseBean.data as List<CarouselBean>
                        mIView?.bindCarouselList(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mIView?.bindCarouselList(null)
                    }
                } else {
                    mIView?.bindCarouselList(null)
                }
            }

            override fun onError() {
                mIView?.bindCarouselList(null)
            }
        })))
    }

    override fun share(courseid: Int) {
        mRxManager?.register(mIModel?.share(courseid)?.subscribeWith(createObserver(object : HttpCallback(){
            override fun onNext(baseBean: BaseBean<*>) {
                // A null payload gives no share callback, while an error calls share(null).
                if (baseBean.data != null) {
                    val bean = baseBean.data as ShareBean
                    mIView?.share(bean)
                }
            }

            override fun onError() {
                mIView?.share(null)
            }
        })))
    }
}
