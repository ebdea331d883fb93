/*
 * Presenter for a course home screen. It asks the model for regions, carousel items, coupons,
 * categories, grades, update info, location fixes and an APK download, and passes the results to
 * mIView. Most requests are Rx streams subscribed through createObserver with an HttpCallback and
 * registered with mRxManager. In those callbacks, onNext handles the payload and onError usually
 * sends null or does nothing. Categories and grades are shown first from a JSON cache, then
 * replaced and re-cached only when the network copy differs. Location fixes are compared with the
 * region saved in SpUtils before the view is told.
 */
package net.sylazo.k12.presenter.main

import android.text.TextUtils
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import net.sylazo.k12.contract.main.CourseNewFragmentContract
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.GradeBean
import net.sylazo.k12.model.bean.UpdateBean
import net.sylazo.k12.model.main.CourseNewFragmentModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.bean.CouponBean2
import net.sylazo.k12.sdk.bean.LocalRegionBean
import net.sylazo.k12.sdk.bean.RegionBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.AppUtils
import net.sylazo.k12.sdk.utils.CacheUtils
import net.sylazo.k12.sdk.utils.LogUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.splash.UpdateListener

/**
 * Every callback uses mIView and mIModel from the base presenter, so each method assumes those are
 * already attached.
 */
class CourseNewFragmentPresenter : CourseNewFragmentContract.Presenter() {
    override fun getModel(): CourseNewFragmentContract.Model = CourseNewFragmentModel.newInstance()

    override fun onStart() {
    }

    companion object {
        fun newInstance(): CourseNewFragmentPresenter {
            return CourseNewFragmentPresenter()
        }
    }

    /**
     * The view gets a list only on a non-empty successful payload, and null on a missing payload,
     * a failed cast or a request error.
     */
    override fun getRegionData() {
        mRxManager?.register(mIModel.requestRegionData().subscribeWith(createObserver(object : HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                var list: List<RegionBean>? = null
                if (baseBean.data != null) {
                    try {
                        // The cast checks only that data is a List, not its element type, so the
                        // catch covers payloads that are not lists at all.
                        list = baseBean.data as List<RegionBean>
                        // An empty list calls neither branch, so the view is not notified at all
                        // in that case.
                        if (list.isNotEmpty()) {
                            mIView?.setRegionData(list)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mIView?.setRegionData(null)
                    }
                } else {
                    mIView?.setRegionData(null)
                }
            }

            override fun onError() {
                mIView?.setRegionData(null)
            }
        })))
    }

    /**
     * Uses plain subscribe lambdas rather than createObserver. A non-null result is saved as the
     * local region before hasGotRegionId fires, so the view can read it back at once. Errors are
     * only printed and the view is not told.
     */
    override fun getRegionId(province: String?, city: String?, area: String?) {
        mRxManager?.register(mIModel?.queryRegionId(province, city, area)
                ?.subscribe({ bean ->
                    if (bean != null) {
                        SpUtils.setLocalRegion(bean)
                        mIView?.hasGotRegionId()
                    }
                }, { it.printStackTrace() }))
    }

    override fun setPersonMessage(token: String, nickname: String?, gender: String?, grade: String?, region: String?) {
        mRxManager.register(mIModel.setPersonMessage(token, nickname, gender, grade, region)
                .subscribeWith(createObserver(object : HttpCallback() {
                    override fun onError() {
                    }

                    override fun onNext(baseBean: BaseBean<*>) {
                        // Only status 100000 counts as success here. Any other status, and any
                        // error, leaves the view untouched.
                        if (baseBean.status == 100000) {
                            mIView.setGrade()
                        }
                    }

                })))
    }

    override fun getCarouselList() {
        mRxManager?.register(mIModel?.requestCarouselList()?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onError() {
                mIView?.bindCarouselList(null)
            }

            // Unlike the region list, an empty carousel list is still passed to the view. Null is
            // sent only for a missing payload or a failed cast.
            override fun onNext(baseBean: BaseBean<*>) {
                var list: List<CarouselBean>? = null
                if (baseBean.data != null) {
                    try {
                        list = baseBean.data as List<CarouselBean>
                        mIView?.bindCarouselList(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mIView?.bindCarouselList(null)
                    }
                } else {
                    mIView?.bindCarouselList(null)
                }
            }

        })))
    }

    /**
     * No coupon popup appears on error, a null payload or an id with no text.
     */
    override fun getCoupon() {
        mRxManager?.register(mIModel?.getCoupon()?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onError() {
            }

            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    val bean = baseBean.data as CouponBean2
                    // TextUtils.isEmpty is true for null as well as "", so the !! only runs on an
                    // id that has text.
                    if (!TextUtils.isEmpty(bean.id)) mIView?.showCouponPop(bean.id!!)
                }
            }

        })))
    }

    /**
     * The loading dialog opens before the request and is closed on both the error path and the
     * success path.
     */
    override fun confirmCoupon(id: String, auto: Boolean) {
        mIView?.showLoadingDialog(true)
        mRxManager?.register(mIModel?.confirmCoupon(id)?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onError() {
                ToastUtils.showToast("优惠券领取失败")
                mIView?.hideLoadingDialog()
            }

            override fun onNext(baseBean: BaseBean<*>) {
                // With auto set, the success toast shows about 2000 ms later on the main thread,
                // while the dialog and the popup close at once. Otherwise a long toast shows right
                // away.
                if (auto) {
                    Observable.just(1)
                            .delay(2000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                ToastUtils.showToast("优惠券领取成功")
                            }
                } else {
                    ToastUtils.showToast(AppUtils.getApp(), "优惠券领取成功", Toast.LENGTH_LONG)
                }
                mIView?.hideLoadingDialog()
                mIView?.hideCouponPop()
            }

        })))
    }

    /**
     * Shows the cached categories first, when there are any, then fetches fresh ones. The cache
     * key here must match the one used by writeCache below.
     */
    override fun getCategoryData() {
        val data: List<CategoryBean>? = CacheUtils.readCache("CourseCategoryCache")?.let {
            Gson().fromJson<List<CategoryBean>>(it, object : TypeToken<List<CategoryBean>>() {}.type)
        }
        if (data != null && data.isNotEmpty()) {
            mIView?.setCategoryData(data)
        }
        mRxManager?.register(mIModel?.requestCategoryData()?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onError() {
            }

            // A fresh list replaces the view and the cache only when it differs from what was
            // shown. An empty fresh list is ignored, so the cached list stays on screen. Errors
            // and cast failures are silent.
            override fun onNext(baseBean: BaseBean<*>) {
                var newData: List<CategoryBean>? = null
                if (baseBean.data != null) {
                    try {
                        newData = baseBean.data as MutableList<CategoryBean>
                        // true when the fresh list differs from the cached one
                        var isChanged = false
                        if (!newData.isEmpty()) {
                            //新老数据进行比对
                            if (!(data?.size != null && data.size == newData.size)) {
                                isChanged = true
                            }
                            if (!isChanged) {
                                // This loop is reached only when both sizes are equal and
                                // non-null, which is why data!! holds. Example: 3 items each side
                                // with item 2's code changed, so the loop sets isChanged and
                                // stops.
                                for (index in 0 until data!!.size) {
                                    if (data[index].id != newData[index].id
                                            || data[index].category_name != newData[index].category_name
                                            || data[index].code != newData[index].code
                                    ) {
                                        isChanged = true
                                        break
                                    }
                                }
                            }
                            if (isChanged) {
                                mIView?.setCategoryData(newData)
                                CacheUtils.writeCache(newData, "CourseCategoryCache")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })))
    }

    /**
     * Same cache-then-network flow as getCategoryData, keyed by "GradeListCache". The comparison
     * here also walks each grade's children.
     */
    override fun getGradeData() {
        val gradeData: List<GradeBean>? = CacheUtils.readCache("GradeListCache")?.let {
            Gson().fromJson<List<GradeBean>>(it, object : TypeToken<List<GradeBean>>() {}.type)
        }
        gradeData?.let {
            if (it.isNotEmpty()) mIView?.setGradeData(it)
        }
        mRxManager?.register(mIModel?.requestGradeData()?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onError() {
            }

            override fun onNext(baseBean: BaseBean<*>) {
                var data: List<GradeBean>? = null
                if (baseBean.data != null) {
                    try {
                        data = baseBean.data as List<GradeBean>
                        // true when the fresh list differs from the cached one
                        var isChanged = false
                        if (!data.isEmpty()) {
                            //新老数据进行比对
                            if (!(gradeData?.size != null && gradeData!!.size == data.size)) {
                                isChanged = true
                            }
                            if (!isChanged) {
                                for (index in gradeData!!.indices) {
                                    // A grade whose children are null, or empty on either side,
                                    // always counts as changed. So a list containing such a grade
                                    // is re-sent to the view and rewritten to the cache on every
                                    // call.
                                    if (gradeData!![index].grade_id != data[index].grade_id
                                            || gradeData!![index].grade_name != data[index].grade_name
                                            || gradeData!![index].children == null
                                            || data[index].children == null
                                    ) {
                                        isChanged = true
                                        break
                                    } else if (gradeData!![index].children!!.isEmpty()
                                            || data[index].children!!.isEmpty()
                                            || gradeData!![index].children!!.size != data[index].children!!.size
                                    ) {
                                        isChanged = true
                                        break
                                    } else {
                                        // Children are compared pairwise by grade_id and
                                        // grade_name. The break inside leaves only this child
                                        // loop, so the outer loop keeps running, but isChanged is
                                        // already true and the result is the same.
                                        for (child_index in gradeData!![index].children!!.indices) {
                                            if (gradeData!![index].children!![child_index].grade_id != data[index].children!![child_index].grade_id
                                                    || gradeData!![index].children!![child_index].grade_name != data[index].children!![child_index].grade_name
                                            ) {
                                                isChanged = true
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            if (isChanged) {
                                mIView?.setGradeData(data)
                                CacheUtils.writeCache(data, "GradeListCache")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })))
    }

    /**
     * No version check happens here. Any non-null payload that casts to UpdateBean goes to the
     * view, and failures are only printed.
     */
    override fun checkUpdate() {
        mRxManager?.register(mIModel?.requestUpdateInfo()?.subscribeWith(createObserver(object : HttpCallback() {
            override fun onError() {
            }

            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    try {
                        val bean = baseBean.data as UpdateBean
                        mIView?.setUpdateInfo(bean)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })))
    }

    /**
     * With enable set, a listener is handed to the model. Otherwise the model gets null in place
     * of the listener.
     */
    override fun enableLocation(enable: Boolean) {
        if (enable) {
            mIModel?.getLocationData(object : AMapLocationListener {
                override fun onLocationChanged(location: AMapLocation?) {
                    if (location != null) {
                        LogUtils.d("devuser", "location msg:" + location.errorInfo)
                        // An errorCode of 0 marks a successful AMap fix. Any other code, like a
                        // null location, makes the view receive null.
                        if (location.errorCode == 0) {
                            LogUtils.d("devuser", "province:" + location.province + ", city:" + location.city + ", district:" + location.district)
                            // Coordinates are sent to the Sensors analytics SDK before the region
                            // comparison, so this happens on every successful fix.
                            SensorsDataAPI.sharedInstance().setGPSLocation(location.latitude, location.longitude)
                            // When no region is saved, a new LocalRegionBean is compared instead,
                            // so the first fix is judged against whatever names that bean starts
                            // with.
                            val localBean = if (SpUtils.getLocalRegion() == null) LocalRegionBean()
                            else SpUtils.getLocalRegion()
                            // If province, city and district all match the saved names, the view
                            // gets null, meaning there is no new place to offer.
                            if (localBean.provinceName == location.province
                                    && localBean.cityName == location.city
                                    && localBean.areaName == location.district) {
                                mIView?.setLocationData(null)
                            } else {
                                localBean.provinceName = location.province
                                localBean.cityName = location.city
                                localBean.areaName = location.district
                                // The names changed, so the saved ids are cleared and no longer
                                // pair old ids with new names.
                                localBean.provinceId = null
                                localBean.cityId = null
                                localBean.areaId = null
                                SpUtils.setLocalRegion(localBean)
                                // The view gets the names down to the deepest non-empty level.
                                // Example: province and city set, district empty gives a
                                // two-element array. A non-empty district gives all three names,
                                // even if city is empty. With nothing set the view gets null.
                                mIView?.setLocationData(if (!location.district.isNullOrEmpty()) {
                                    arrayOf(location.province, location.city, location.district)
                                } else if (!location.city.isNullOrEmpty()) {
                                    arrayOf(location.province, location.city)
                                } else if (!location.province.isNullOrEmpty()) {
                                    arrayOf(location.province)
                                } else {
                                    null
                                })
                            }
                        } else {
                            mIView?.setLocationData(null)
                        }
                    } else {
                        mIView?.setLocationData(null)
                    }
                }
            })
        } else {
            mIModel?.getLocationData(null)
        }
    }

    /**
     * Every progress callback from the model is passed straight to the view with its progress, end
     * and error flags unchanged.
     */
    override fun downloadApk(url: String, path: String) {
        mIModel?.downloadUpdateApk(url, path, object : UpdateListener {
            override fun onUpdateListener(progress: Int, end: Boolean, error: Boolean) {
                mIView?.updateDownloadInfo(progress, end, error)
            }
        })
    }

}
