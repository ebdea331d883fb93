/*
 * Requests a page of coupons filtered by type and course id, and delivers the resulting list to
 * the view. Both filters are nullable and are passed to the model unchanged.
 */
package net.sylazo.k12.presenter.mine

import net.sylazo.k12.contract.mine.MyCouponContarct
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.mine.MyCouponModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class MyCouponPresenter : MyCouponContarct.Presenter() {


    companion object {
        fun newInstance() = MyCouponPresenter()
    }

    override fun getModel(): MyCouponContarct.Model = MyCouponModel.newInstance()

    override fun onStart() {
    }

    override fun getCouponList(type: String?,courseId:String?, page: Int) {
        mRxManager?.register(mIModel?.getCouponList(type,courseId, page)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    val couponList = baseBean.data as MutableList<CouponBean>
                    // When data is present, the view receives it cast to a list of CouponBean. A
                    // null payload sends nothing.
                    mIView?.setCouponList(couponList)
                }
            }

            override fun onError() {
                // On error the view is given null, so setCouponList must accept a null list.
                mIView.setCouponList(null)
            }

        })))
    }


}
