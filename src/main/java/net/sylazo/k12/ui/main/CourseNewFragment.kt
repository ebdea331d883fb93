/*
 * Drives the course home screen: initUI asks the presenter for categories, regions, grades,
 * carousel, update info and coupon data, and the presenter answers through the View callbacks
 * here. Those callbacks fill a banner loop, a tabbed pager of CourseChildFragment pages, a grade
 * chooser dialog, a coupon popup and an update dialog. The location label and the chosen grade are
 * read from and written to SpUtils, and a changed grade or location is broadcast on RxBus as
 * Event.RefreshHome. Location lookup starts disabled and is switched on only through the
 * permission flow, while the coupon popup and update dialog are created lazily and kept in fields
 * that later callbacks reuse.
 */
package net.sylazo.k12.ui.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.wikikii.bannerlib.banner.IndicatorLocation
import com.wikikii.bannerlib.banner.LoopStyle
import com.wikikii.bannerlib.banner.OnDefaultImageViewLoader
import com.wikikii.bannerlib.banner.bean.BannerInfo
import com.wikikii.bannerlib.banner.listener.OnBannerItemClickListener

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_course_new.*

import net.sylazo.k12.Event
import net.sylazo.k12.R
import net.sylazo.k12.adapter.main.CourseFragmentAdatper
import net.sylazo.k12.contract.main.CourseNewFragmentContract
import net.sylazo.k12.event.GotRegionIdEvent
import net.sylazo.k12.event.LoginSuccessEvent
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.GradeBean
import net.sylazo.k12.model.bean.UpdateBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.presenter.main.CourseNewFragmentPresenter
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.sdk.bean.CouponBean2
import net.sylazo.k12.sdk.bean.RegionBean
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.ApkUtils
import net.sylazo.k12.sdk.utils.AppUtils
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ScreenUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.course.CourseDetailActivity
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.ui.main.lib.CourseChooseDialog
import net.sylazo.k12.ui.webview.WebViewActivity
import net.sylazo.k12.widget.VersionUpdateDialog

/**
 * Acts both as the MVP view for CourseNewFragmentPresenter and as the click listener of its own
 * banner loop.
 */
class CourseNewFragment : BaseMVPCompatFragment<CourseNewFragmentContract.Presenter, CourseNewFragmentContract.Model>(),
        CourseNewFragmentContract.View, OnBannerItemClickListener {

    /**
     * Null until initUI builds it; every use goes through a safe call.
     */
    private var courseChooseDialog: CourseChooseDialog? = null

    /**
     * Created on the first showPopCoupon call and reused afterwards; loginSuccessEvent and
     * dismissPopCoupon test it for null and isShowing.
     */
    private var pop_coupon: PopupWindow? = null
    /**
     * Kept index-aligned with bannerInfoList, so the index onBannerClick receives finds the
     * matching CarouselBean.
     */
    private val bannerBeanLists = ArrayList<CarouselBean>()
    /**
     * Background image uris, one per banner, in the same order as the banners.
     */
    private var bgList = ArrayList<Any>()
    private var bannerInfoList = ArrayList<BannerInfo<*>>()

    /**
     * Configures the loop with 3000 ms per page and 400 ms transitions, rebuilds all three lists
     * from scratch, then hands them to the banner. Each BannerInfo wraps the CarouselBean itself,
     * which is why the image loader casts its object back to CarouselBean and loads its uri. With
     * a null or empty list the listeners are still set, but no data is loaded and the loop is not
     * started.
     */
    override fun bindCarouselList(list: List<CarouselBean>?) {
        mLooplayout?.run {
            loop_ms = 3000
            loop_duration = 400
            isScaleAnimation = true
            loop_style = LoopStyle.Empty
            indicatorLocation = IndicatorLocation.Center
        }
        mLooplayout?.initializeData(mContext)
        bannerBeanLists.clear()
        bannerInfoList.clear()
        bgList.clear()
        list?.forEach {
            bannerBeanLists.add(it)
            bannerInfoList.add(BannerInfo<Any>(it, ""))
            bgList.add("${it.uri_bg}")
        }
        mLooplayout.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
            override fun onLoadImageView(view: ImageView, `object`: Any) {
                GlideUtils.showImage(mContext, (`object` as CarouselBean).uri, R.drawable.img_carousel_default, view)
            }
        })
        mLooplayout.setOnBannerItemClickListener(this)
        if (bannerInfoList.size == 0) return
        mLooplayout?.setLoopData(bannerInfoList)
        mBannerBgContainer?.setBannerBackBg(mContext, bgList)
        mLooplayout?.setBannerBgContainer(mBannerBgContainer)
        mLooplayout?.startLoop()
    }

    /**
     * Dispatches on action: "http" opens a web page for jump_url, and "course" opens the course
     * detail for course_id. Any other action does nothing, and a null or non-numeric course_id
     * throws inside the try and is only logged.
     */
    override fun onBannerClick(index: Int, banner: java.util.ArrayList<BannerInfo<Any>>?) {
        val carouselBean = bannerBeanLists[index]
        val bundle = Bundle()
        if (TextUtils.equals("http", carouselBean.action)) {
            bundle.putString("url", carouselBean.jump_url)
            bundle.putString("title", "详情")
            WebViewActivity.newInstance(mContext, bundle)
        } else if (TextUtils.equals("course", carouselBean.action)) {
            try {
                CourseDetailActivity.newInstance(mContext, carouselBean.course_id!!.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Ids "0" and "-1" never show the popup; any other value is treated as a coupon id.
     */
    override fun showCouponPop(id: String) {
        if (id != "0" && id != "-1")
            showPopCoupon(id)
    }

    override fun hideCouponPop() {
        dismissPopCoupon()
    }

    private var disposable: Disposable? = null

    /**
     * Runs on the main thread when RxBus delivers a LoginSuccessEvent, and re-fetches the coupon
     * only if the popup is still on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun loginSuccessEvent(event: LoginSuccessEvent) {
        if (pop_coupon != null && pop_coupon!!.isShowing) {
            RetrofitUtils.apiService
                    .getCoupon()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : Observer<BaseBean<CouponBean2>> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                            // Kept so onDestroy can dispose the request; a later login replaces it
                            // with the newer subscription.
                            disposable = d
                        }

                        override fun onNext(data: BaseBean<CouponBean2>) {
                            // Checked again because the popup may have been closed while the
                            // request was in flight.
                            if (pop_coupon != null && pop_coupon!!.isShowing) {
                                // Id "0" closes the popup and shows a toast 2000 ms later on the
                                // main thread. Null or "-1" leaves the popup as it is. Any other
                                // id is confirmed with the second argument true, whereas the popup
                                // button passes false.
                                when (data.data.id) {
                                    "0" -> {
                                        dismissPopCoupon()
                                        Observable.just(1).delay(2000, TimeUnit.MILLISECONDS)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe { ToastUtils.showToast("今日已领取优惠券，明日再来抢吧！") }
                                    }
                                    null, "-1" -> return
                                    else -> {
                                        mPresenter.confirmCoupon(data.data.id!!, true)
                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {

                        }
                    })
        }

    }


    /**
     * Builds the full-screen popup only once, so its coupon button keeps the id from that first
     * call even if later calls pass another id. Tapping the button while the stored token is empty
     * shows a toast and opens LoginCodeActivity instead of confirming.
     */
    private fun showPopCoupon(id: String) {
        if (pop_coupon == null) {
            pop_coupon = PopupWindow()
            pop_coupon!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            pop_coupon!!.height = ViewGroup.LayoutParams.MATCH_PARENT
            val popView = View.inflate(context, R.layout.pop_coupon, null)
            pop_coupon!!.contentView = popView
            popView.findViewById<ImageView>(R.id.iv_coupon).setOnClickListener {
                if ("" == SpUtils.getToken()) {
                    ToastUtils.showToast("请登录后抢优惠券")
                    startNewActivity(LoginCodeActivity::class.java)
                } else {
                    mPresenter.confirmCoupon(id, false)
                }
            }
            popView.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener { dismissPopCoupon() }
        }
        // Anchors the popup below rl_root; the isShowing check keeps repeated calls from showing
        // it again.
        if (pop_coupon != null && !pop_coupon!!.isShowing) {
            pop_coupon!!.showAsDropDown(rl_root)
        }
    }

    private fun dismissPopCoupon() {
        if (pop_coupon != null && pop_coupon!!.isShowing) pop_coupon!!.dismiss()
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return CourseNewFragmentPresenter.newInstance()
    }

    override fun setGrade() {

    }

    /**
     * Turns location updates off once a location arrives, then resolves a region id from one to
     * three components, padding the missing ones with null. An array of more than three entries
     * skips the lookup but still refreshes the label; a null or empty array does neither.
     */
    override fun setLocationData(location: Array<String>?) {
        mPresenter?.enableLocation(false)
        if (location != null && location.isNotEmpty()) {
            when (location.size) {
                1 -> mPresenter?.getRegionId(location[0], null, null)
                2 -> mPresenter?.getRegionId(location[0], location[1], null)
                3 -> mPresenter?.getRegionId(location[0], location[1], location[2])
                else -> {
                }
            }
            bindLocationData()
        }
    }

    /**
     * Broadcasts GotRegionIdEvent on RxBus so subscribers can react to the region id being
     * available.
     */
    override fun hasGotRegionId() {
        RxBus.get().send(GotRegionIdEvent())
    }

    /**
     * Prepends a synthetic "全部" category with id "0", so tab 0 is that entry and the received
     * categories follow in the order given. fragments and categories are filled in the same order,
     * giving the adapter one page per title. A null list throws at list!!.
     */
    override fun setCategoryData(list: List<CategoryBean>?) {
        val fragments = ArrayList<Fragment>()
        val categories = ArrayList<CategoryBean>()
        categories.add(CategoryBean("全部", "", "0"))
        categories.addAll(list!!)
        categories.forEach {
            fragments.add(CourseChildFragment.newInstance(it, 0))
        }
        vpViewPager.adapter = CourseFragmentAdatper(childFragmentManager, fragments, categories)
        cstlTabLayout.setViewPager(vpViewPager)
    }

    companion object {
        fun newInstance() = CourseNewFragment()
    }

    /**
     * Replaces the app-wide regionList only when the new list has items; null or empty keeps the
     * old one, and initListener reads that list to decide whether the location picker may open.
     */
    override fun setRegionData(list: List<RegionBean>?) {
        if (list != null && list.isNotEmpty()) {
            AppUtils.getApp().regionList.apply { clear(); addAll(list) }
        }
    }

    /**
     * Expects at least two groups: children of the first fill the junior middle school column, and
     * children of the second fill the high school column. An entry is marked selected when its
     * grade_id equals the grade id stored in SpUtils. Old entries are cleared first so repeated
     * calls do not duplicate rows; a list with a single group changes nothing, and a null list
     * throws.
     */
    override fun setGradeData(list: List<GradeBean>?) {
        //更新年级数据
        if (list!!.size > 1) {
            courseChooseDialog?.clearJuniorMiddleSchoolData()
            courseChooseDialog?.clearHighSchoolData()
            val juniorGrades = list[0].children!!
            val highGrades = list[1].children!!
            for (i in 0 until juniorGrades.size) {
                courseChooseDialog?.addJuniorMiddleSchoolData(juniorGrades[i].grade_id, juniorGrades[i].grade_name,
                        SpUtils.getGradeId().equals(juniorGrades[i].grade_id))
            }
            courseChooseDialog?.updateJuniorMiddleSchoolData()

            for (i in 0 until highGrades.size) {
                courseChooseDialog?.addHighSchoolData(highGrades[i].grade_id, highGrades[i].grade_name,
                        SpUtils.getGradeId().equals(highGrades[i].grade_id))
            }
            courseChooseDialog?.updateHighSchoolData()
        }
    }

    /**
     * Order matters: the chooser dialog exists before getGradeData is requested, so setGradeData
     * has a target. enableLocation(false) runs before permission(), which switches location back
     * on when access is already granted.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        setStatusBarHeight(cvStatusBarStub)
        bindLocationData()
        initListener()
        courseChooseDialog = CourseChooseDialog(mContext)
        mPresenter?.enableLocation(false)
        permission()
        mPresenter?.getCategoryData()
        mPresenter?.getRegionData()
        mPresenter?.getGradeData()
        mPresenter?.getCarouselList()
        mPresenter?.checkUpdate()
        mPresenter?.getCoupon()
        // Choosing a grade stores it, updates the label and broadcasts RefreshHome. When the token
        // is non-empty, it also sends the grade to setPersonMessage.
        courseChooseDialog?.setItemChooseCloseListener { gradeId, gradeName, _, _ ->
            SpUtils.setGradeId(gradeId)
            SpUtils.setGradeName(gradeName)
            tvGrade.text = gradeName
            RxBus.get().send(Event.RefreshHome())
            if (SpUtils.getToken().isNotEmpty()) {
                mPresenter.setPersonMessage(SpUtils.getToken(), null, null, gradeId, null)
            }
        }
        RxBus.get()
    }

    private fun initListener() {
        tvLocation.setOnClickListener {
            // The picker opens only once regionList has entries; request code 919 is matched again
            // in onActivityResult.
            if (!AppUtils.getApp().regionList.isEmpty()) {
                startActivityForResult(Intent(mContext, LocationActivity::class.java), 919)
            }
        }
        tvGrade.setOnClickListener {
            courseChooseDialog?.show()
        }
        // Shows the white bar and status bar stub either fully or not at all, switching once the
        // scrolled distance passes 95% of the range. Example: layout height 500 px, 53 dp = 100 px
        // and toolbar 150 px give a range of 250; offset -240 gives 0.96, so both become opaque,
        // while offset -230 gives 0.92, so both stay transparent.
        appbar.addOnOffsetChangedListener { layout, verticalOffset ->
            val currentShowHeight = Math.abs(verticalOffset).toFloat()
            val maxCanShowHeight = layout.height - ScreenUtils.dip2px(53f)
            val minCanShowHeight = tlToolbar.height
            val range = (maxCanShowHeight - minCanShowHeight).toFloat()
            val alpha = currentShowHeight / range
            tv_white_view.alpha = if (alpha > 0.95f) 1f else {
                0f
            }
            cvStatusBarStub.alpha = if (alpha > 0.95f) 1f else {
                0f
            }
        }
    }

    /**
     * A successful return from the location picker re-reads the stored region into the label and
     * sends RefreshHome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 919 && resultCode == Activity.RESULT_OK) {
            bindLocationData()
            RxBus.get().send(Event.RefreshHome())
        }
    }

    /**
     * Shows the most specific stored name that is neither empty nor "不限", trying area, then city,
     * then province. If none qualifies, or no region is stored, it shows "全国".
     */
    private fun bindLocationData() {
        SpUtils.getLocalRegion()?.also {
            tvLocation.text = when {
                "不限" != it.areaName && !it.areaName.isNullOrEmpty() -> it.areaName
                "不限" != it.cityName && !it.cityName.isNullOrEmpty() -> it.cityName
                "不限" != it.provinceName && !it.provinceName.isNullOrEmpty() -> it.provinceName
                else -> "全国"
            }
        } ?: kotlin.run {
            tvLocation.text = "全国"
        }
    }

    /**
     * Must be assigned by setUpdateInfo before updateDownloadInfo uses it.
     */
    private lateinit var updateDialog: VersionUpdateDialog
    /**
     * Acts only when new_version and update_url are both non-empty and is_upgrade is true; a null
     * is_upgrade throws at !! and is caught. The dialog can be cancelled unless force_upgrade is
     * set, and its OK button shows the progress bar and asks the presenter to download the APK to
     * ApkUtils.APK_FILE.
     */
    override fun setUpdateInfo(bean: UpdateBean?) {
        if (!bean?.new_version.isNullOrEmpty() && !bean?.update_url.isNullOrEmpty()) {
            try {
                if (bean?.is_upgrade!!) {
                    updateDialog = VersionUpdateDialog(mContext)
                    updateDialog.setContent(bean?.update_content)
                    updateDialog.setCancel(!bean!!.force_upgrade)
                    updateDialog.setOkListener {
                        updateDialog.showProgressBar()
                        if (bean?.update_url.isNullOrEmpty()) return@setOkListener
                        mPresenter?.downloadApk(bean?.update_url!!, ApkUtils.APK_FILE.absolutePath)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Progress goes to the dialog while downloading, and on completion ApkUtils.checkBeforeInstall
     * takes over. On error the user gets a toast and the dialog is closed.
     */
    override fun updateDownloadInfo(progress: Int, isComplete: Boolean, isError: Boolean) {
        if (!isError) {
            try {
                updateDialog.setProgress(progress)
                if (isComplete)
                    ApkUtils.checkBeforeInstall(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtils.showToast("下载失败，请稍后重试")
            updateDialog.dissmiss()
        }

    }

    /**
     * Refreshes the grade label each time the fragment becomes visible, so a grade stored while it
     * was hidden shows here.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        tvGrade.text = SpUtils.getGradeName()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the coupon request started by loginSuccessEvent if it is still running.
        disposable?.dispose()
    }

    /**
     * Records whether a denial without rationale has already been seen, so the next such denial
     * takes the other branch.
     */
    private var mPermissions = false
    /**
     * Request code used by permission() and checked in onRequestPermissionsResult.
     */
    private var PERMISSION_LOCATION = 10
    /**
     * Enables location at once when both fine and coarse location are already granted. Otherwise
     * it requests both and leaves the outcome to onRequestPermissionsResult.
     */
    private fun permission() {
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            mPresenter?.enableLocation(true)
        else
            requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION), PERMISSION_LOCATION)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_new
    }

    /**
     * Looks only at the first denied permission. If no rationale should be shown, the first such
     * denial sets mPermissions, and a repeat shows a settings toast for request codes other than
     * PERMISSION_LOCATION. If a rationale should be shown, mPermissions is reset. For
     * PERMISSION_LOCATION every path ends in enableLocation(true), whether or not the permissions
     * were granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var isDenied = false
        for (i in grantResults.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isDenied = true
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[i])) {
                    if (mPermissions) {
                        //重复点击权限禁止提示
                        if (requestCode == PERMISSION_LOCATION) {
                            mPresenter?.enableLocation(true)
                        } else {
                            ToastUtils.showToast("如需定位，请去系统设置中打开权限")
                        }
                    } else {
                        mPermissions = true
                        if (requestCode == PERMISSION_LOCATION) {
                            mPresenter?.enableLocation(true)
                        }
                    }
                } else mPermissions = false
                break
            }
        }
        if (!isDenied)  //赋予权限直接设置申请权限成功状态回调方法为true
            mPresenter?.enableLocation(true)

        if (requestCode == PERMISSION_LOCATION) {
            mPresenter?.enableLocation(true)
        }
    }
}
