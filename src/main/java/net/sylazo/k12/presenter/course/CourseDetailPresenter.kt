/*
 * Presenter for the course detail screen: each request method asks the model for an observable,
 * subscribes it with an observer built from an HttpCallback, and passes the subscription to
 * mRxManager. Every method does nothing when mRxManager is null, and because the model is reached
 * with a safe call, a null model makes register receive null. Each onNext casts BaseBean.data to
 * the type that request expects and hands it to the view, and it skips the view entirely when data
 * is null. Apart from getCoupon, failed requests give the view no callback.
 */
package net.sylazo.k12.presenter.course

import net.sylazo.k12.contract.course.CourseDetailContract
import net.sylazo.k12.model.bean.CourseDetailBean
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.model.course.CourseDetailModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.helper.HttpCallback

class CourseDetailPresenter : CourseDetailContract.Presenter() {

    companion object {
        /**
         * Each call returns a new presenter; no instance is shared.
         */
        fun newInstance(): CourseDetailPresenter {
            return CourseDetailPresenter()
        }
    }

    /**
     * No setup is needed, because every request is started by an explicit call from the view.
     */
    override fun onStart() {
    }

    override fun getModel(): CourseDetailContract.Model {
        // A new model instance is returned on each call.
        return CourseDetailModel.newInstance()
    }

    /**
     * Only the first coupon of the returned list reaches the view; an empty list or a request
     * error passes null, while a null data field leaves the view untouched.
     */
    override fun getCoupon(id: String?) {
        if (null != mRxManager) {
            mRxManager.register(
                    mIModel?.getCoupon(id)
                            ?.subscribeWith(
                                    BasePresenter.createObserver(object : HttpCallback() {
                                        override fun onNext(baseBean: BaseBean<*>) {
                                            if (null != baseBean.data) {
                                                // Unchecked cast: the element type is not verified
                                                // here, so a wrong element type fails only when
                                                // the first element is used as CouponBean.
                                                val data = baseBean.data as MutableList<CouponBean>
                                                mIView?.setCoupon(data.firstOrNull())
                                            }
                                        }

                                        override fun onError() {
                                            mIView.setCoupon(null)
                                        }
                                    }))
            )
        }
    }

    /**
     * shareMoney and share differ only in the model call; both expect ShareBean data and both
     * deliver it to mIView.share, so the view cannot tell which request produced the bean.
     */
    override fun shareMoney(courseid: Int) {
        if (null != mRxManager) {
            mRxManager.register(
                    mIModel?.shareMoney(courseid)
                            ?.subscribeWith(
                                    BasePresenter.createObserver(object : HttpCallback() {
                                        override fun onNext(baseBean: BaseBean<*>) {
                                            if (null != baseBean.data) {
                                                // This cast is checked at runtime, so data of any
                                                // other type throws ClassCastException inside onNext
                                                // instead of reaching the view.
                                                val bean = baseBean.data as ShareBean
                                                mIView?.share(bean)
                                            }
                                        }
                                        // The failure is dropped, so the view keeps whatever state
                                        // it had before the share request.
                                        override fun onError() {
                                        }
                                    })))
        }
    }

    override fun share(courseid: Int) {
        if (null != mRxManager) {
            mRxManager.register(
                    mIModel?.share(courseid)
                            ?.subscribeWith(
                                    BasePresenter.createObserver(object : HttpCallback() {
                                        override fun onNext(baseBean: BaseBean<*>) {
                                            if (null != baseBean.data) {
                                                val bean = baseBean.data as ShareBean
                                                mIView?.share(bean)
                                            }
                                        }
                                        override fun onError() {
                                        }
                                    })))
        }
    }

    /**
     * A SignUpBean reaches afterSignUp only when the response carries data; a response with null
     * data gets no callback at all.
     */
    override fun signUp(courseid: Int) {
        if (null != mRxManager) {
            mRxManager.register(
                    mIModel?.signUp(courseid)
                            ?.subscribeWith(
                                    BasePresenter.createObserver(object : HttpCallback() {
                                        override fun onNext(baseBean: BaseBean<*>) {
                                            if (null != baseBean.data) {
                                                val bean = baseBean.data as SignUpBean
                                                mIView.afterSignUp(bean)
                                            }
                                        }
                                        // A failed sign-up is not reported to the view.
                                        override fun onError() {

                                        }
                                    })))
        }
    }

    /**
     * The whole list is passed to setData, and because a cast to MutableList cannot check element
     * types at runtime, a wrong element type surfaces only where the view reads an element.
     */
    override fun getCourseDetail(courseid: Int) {
        if (null != mRxManager) {
            mRxManager.register(
                    mIModel?.getCourseDetail(courseid)
                            ?.subscribeWith(
                                    BasePresenter.createObserver(object : HttpCallback() {
                                        override fun onNext(baseBean: BaseBean<*>) {
                                            if (null != baseBean.data) {
                                                val data = baseBean.data as MutableList<CourseDetailBean>
                                                mIView.setData(data)
                                            }
                                        }
                                        // On failure the view is not called, so it keeps any
                                        // detail it already shows.
                                        override fun onError() {

                                        }
                                    })))
        }
    }
}
