/*
 * Defines the roles for the main course fragment. It covers carousels, the update check and APK
 * download, categories, grade and region lists, the coupon query and claim, personal info and map
 * location. Most model methods return Observables, but the download reports through an
 * UpdateListener and location through a nullable AMapLocationListener. The view gets progress from
 * updateDownloadInfo and a nullable String array from setLocationData. Place names go through
 * getRegionId and queryRegionId to ids. Because hasGotRegionId carries no data, the presenter or
 * view must keep those ids where they can be read after that signal.
 */
package net.sylazo.k12.contract.main

import com.amap.api.location.AMapLocationListener
import io.reactivex.Observable
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.GradeBean
import net.sylazo.k12.model.bean.UpdateBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseFragment
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.bean.CouponBean2
import net.sylazo.k12.sdk.bean.LocalRegionBean
import net.sylazo.k12.sdk.bean.RegionBean
import net.sylazo.k12.ui.splash.UpdateListener

interface CourseNewFragmentContract {

    interface Model : IBaseModel {
        fun requestCarouselList(): Observable<BaseBean<List<CarouselBean>>>
        /**
         * 检查更新
         */
        fun requestUpdateInfo(): Observable<BaseBean<UpdateBean>>
        /**
         * 下载更新
         */
        fun downloadUpdateApk(url: String, path: String, listener: UpdateListener)

        fun requestCategoryData(): Observable<BaseBean<List<CategoryBean>>>
        /**
         * 地图获取区域id
         */
        fun queryRegionId(province: String?, city: String?, area: String?): Observable<LocalRegionBean>
        /**
         * 查询优惠券
         */
        fun getCoupon(): Observable<BaseBean<CouponBean2>>
        /**
         * 领取优惠券
         */
        fun confirmCoupon(id: String): Observable<BaseBean<List<CouponBean>>>
        /**
         * 设置个人信息
         */
        fun setPersonMessage(token: String, nickname: String?, gender: String?, grade: String?, region: String?): Observable<BaseBean<Any>>
        //--------------------------------------------------------  公共内容请求  --------------------------------------------------------
        fun requestGradeData(): Observable<BaseBean<List<GradeBean>>>
        /**
         * Region lists come wrapped in BaseBean, while queryRegionId returns a bare
         * LocalRegionBean, so the two replies are unwrapped differently.
         */
        fun requestRegionData(): Observable<BaseBean<List<RegionBean>>>
        //--------------------------------------------------------  地图定位    ----------------------------------------------------------
        fun getLocationData(listener: AMapLocationListener?)
    }
    /**
     * Unlike the other contracts here, this view extends IBaseFragment rather than IBaseView.
     */
    interface View : IBaseFragment {
        fun bindCarouselList(list: List<CarouselBean>?)
        /**
         * 设置更新内容
         */
        fun setUpdateInfo(bean: UpdateBean?)
        /**
         * 更新下载进度
         * @param error 下载失败
         */
        fun updateDownloadInfo(progress: Int, end: Boolean, error: Boolean)

        fun setCategoryData(list: List<CategoryBean>?)

        fun setGradeData(list: List<GradeBean>?)

        fun setRegionData(list: List<RegionBean>?)
        /**
         * 获取城市二级联动id
         */
        fun hasGotRegionId()

        /**
         * showCouponPop receives a coupon id of the same String type that confirmCoupon takes, and
         * hideCouponPop takes nothing.
         */
        fun showCouponPop(id: String)

        fun hideCouponPop()
        //-------地图----------
        fun setLocationData(location: Array<String>?)

        /**
         * setGrade takes no arguments, so the grade it applies must come from state already held,
         * not from this call.
         */
        fun setGrade()
    }

    /**
     * confirmCoupon adds an auto flag that the model's confirmCoupon lacks, so any difference
     * between automatic and manual claims lives in the presenter and view.
     */
    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getCarouselList()
        /**
         * The check returns nothing; its result reaches the view through setUpdateInfo. A later
         * downloadApk call reports progress through updateDownloadInfo, whose end and error flags
         * mark completion and failure.
         */
        abstract fun checkUpdate()
        /**
         * 下载apk
         * @param url 下载链接
         * @param path 存储路径
         */
        abstract fun downloadApk(url: String, path: String)
        abstract fun getCategoryData()
        /**
         * The query yields the sdk's CouponBean2, while a claim yields a list of the app's
         * CouponBean, two distinct types.
         */
        abstract fun getCoupon()
        /**
         * 领取优惠券
         * @param id 优惠券id
         */
        abstract fun confirmCoupon(id: String, auto: Boolean)
        /**
         * 设置个人信息
         */
        abstract fun setPersonMessage(token: String, nickname: String?, gender: String?, grade: String?, region: String?)
        //--------------------------------------------------------  公共内容请求  --------------------------------------------------------
        abstract fun getGradeData()
        abstract fun getRegionData()
        /**
         * Takes the same nullable province, city and area names as queryRegionId.
         */
        abstract fun getRegionId(province: String?, city: String?, area: String?)
        //--------------------------------------------------------  地图定位    ----------------------------------------------------------
        abstract fun enableLocation(enable: Boolean)
    }
}
