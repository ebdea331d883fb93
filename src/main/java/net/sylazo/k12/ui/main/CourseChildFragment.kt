/*
 * Shows one category's courses in a pull-to-refresh RecyclerView and handles the free-claim,
 * sign-up, detail and share actions on its rows. The fragment is the view of a presenter: it asks
 * for pages through getCourseList and gets them back in bindCourseList, while sign-up, free-claim,
 * share-info and coupon results come back through the other override callbacks. Every refresh goes
 * through requestExperienceCourseList. For list type 0 that answer builds a short experience
 * section and then chains a request for the regular list; for types 1 and 2 the answer is shown
 * directly. Paging state lives in mPage and loadTag, which each request rewrites and
 * bindCourseList checks, and the RxBus subscribers for login, home refresh and share success reuse
 * the same request path.
 */
package net.sylazo.k12.ui.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.fragment_course_child.*

import org.json.JSONArray
import org.json.JSONObject

import net.sylazo.k12.Event
import net.sylazo.k12.R
import net.sylazo.k12.adapter.main.HomeCourseListAdapter
import net.sylazo.k12.contract.main.CourseChildFragmentContract
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.model.bean.FreeReceiveBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.presenter.main.CourseChildFragmentPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.sdk.rxbus.CourseRefresh
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.ShareSuccess
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.ShareUtil
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.course.CourseDetailActivity
import net.sylazo.k12.ui.course.CourseExperienceListActivity
import net.sylazo.k12.ui.course.CoursePayActivity
import net.sylazo.k12.ui.course.lib.CouresGetSuccessDialog
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.widget.CouponDialog
import net.sylazo.k12.widget.ShareDialog

/**
 * Receives presenter callbacks through the contract View and is its own refresh and load-more
 * listener, so SmartRefreshLayout gestures arrive in onRefresh and onLoadMore below.
 */
class CourseChildFragment : BaseMVPCompatFragment<CourseChildFragmentContract.Presenter, CourseChildFragmentContract.Model>(), CourseChildFragmentContract.View, OnRefreshListener, OnLoadMoreListener {
    /**
     * Carousel results are accepted but discarded; this list shows no carousel.
     */
    override fun bindCarouselList(list: List<CarouselBean>?) {
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return CourseChildFragmentPresenter.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_child
    }

    /**
     * Stays null until initUI runs, so later uses go through safe calls.
     */
    private var courseAdapter: HomeCourseListAdapter? = null

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        rvCourse.layoutManager = LinearLayoutManager(mContext)
        courseAdapter = HomeCourseListAdapter()
        // The adapter passes a course id as a string; a null id becomes 0 before the presenter
        // fetches share info, which comes back through share().
        courseAdapter?.onViewClickListener = object : HomeCourseListAdapter.OnViewClickListener {
            override fun onClick(courseId: String?) {
                mPresenter.share(courseId?.toInt() ?: 0)
            }

        }
        rvCourse.adapter = courseAdapter
        // The root is passed only for layout params (attachToRoot is false); the adapter shows
        // this view when its data is empty.
        val emptyView = layoutInflater.inflate(R.layout.empty, rvCourse.rootView as ViewGroup, false)
        emptyView.findViewById<TextView>(R.id.tvText).text = "暂无课程"
        courseAdapter?.setEmptyView(emptyView)
        // Listeners must be attached before initDataM, because autoRefresh there fires onRefresh,
        // which is the first data load.
        initListener()
        initDataM()
    }

    /**
     * 课程类型
     */
    private var mCourseType = "all"

    /**
     * 列表类型，取自参数 type
     */
    private var type: Int = 0

    /**
     * 访问数据的页码
     */
    private var mPage = 1
    /**
     * Sent as share_type in the share tracking event.
     */
    private var mShareType = ""

    /**
     * Filled from the share info in share() and handed to getCoupon after a share succeeds.
     */
    private var couponId = ""
    private var categoryId = ""
    /**
     * Backing list for type 0. It holds the experience header and rows, or the system-course
     * header and rows when no experience section was built.
     */
    private val courseList = ArrayList<CourseListBean>()
    private fun initDataM() {
        // The category argument must be present, since a missing bundle or entry makes the cast
        // fail; a null id becomes an empty category filter.
        categoryId = (arguments?.getSerializable("category") as CategoryBean).id ?: ""
        type = arguments?.getInt("type", 0)!!
        srlRefreshLayout?.autoRefresh()
    }

    /**
     * 加载数据标识
     */
    private var loadTag = 0L
    private fun initListener() {
        srlRefreshLayout.setOnRefreshListener(this)
        srlRefreshLayout.setOnLoadMoreListener(this)
        // Tapping a row opens its detail page and records a click event.
        courseAdapter?.setOnItemClickListener { adapter, view, position ->
            val course = adapter.getItem(position) as CourseListBean
            intentToCourseDetailActivity(course)
        }
        courseAdapter?.setOnItemChildClickListener { adapter, view, position ->
            itemBean = adapter.getItem(position) as CourseListBean
            when (view.id) {
                R.id.tvFreeRecive -> {
                    // An empty stored token counts as not logged in, so the user is sent to the
                    // login screen instead.
                    if ("" == SpUtils.getToken())
                        startNewActivity(LoginCodeActivity::class.java)
                    else {
                        val course = adapter.getItem(position) as CourseListBean
                        // When is_send is "1" the course is signed up, with the result arriving in
                        // afterSignUp. Otherwise an unclaimed course is claimed for free (result
                        // in freeReceiveResult), and a claimed one opens its detail page.
                        if (course.is_send == "1")
                            mPresenter.signUp(course.id.toInt())
                        else {
                            if (course.is_receive != "1") {
                                mPresenter.freeReceive(course.id)
                            } else {
                                intentToCourseDetailActivity(course)
                            }
                        }
                    }
                }
                R.id.tvLookAll -> {
                    val course = adapter.getItem(position) as CourseListBean
                    // Only the experience header's look-all opens the experience list; other
                    // headers do nothing.
                    if (course.tabName == "体验课") {
                        CourseExperienceListActivity.newInstance(mContext)
                    }
                }
            }
        }
    }

    /**
     * Navigation happens first, then an analytics click event is built from the course. Any
     * exception in that block, such as a price that fails toInt, is printed and dropped, so the
     * detail page is already open. A non-numeric id throws before the launch and is likewise only
     * printed.
     */
    fun intentToCourseDetailActivity(course: CourseListBean) {
        try {
            CourseDetailActivity.newInstance(mContext, course.id.toInt())
            val properties = JSONObject()
            properties.put("course_id", course.id)
            properties.put("course_title", course.title)
            properties.put("is_multiple_subjects", course.is_group_lesson)
            properties.put("is_study_free", course.is_poor_free)
            // A price containing the word for free is tracked as 0. For example, "99" is tracked
            // as 99, while "99.00" throws and ends the event.
            if (course.price.contains("免费")) {
                properties.put("course_price", 0)
            } else {
                properties.put("course_price", course.price.toInt())
            }
            properties.put("course_type", course.type_name)
            val teacherIds = JSONArray()
            val teacherNames = JSONArray()
            for (i in 0 until course.teachers.size) {
                // A null teacher entry adds the string "null" as its id and null as its name.
                teacherIds.put(course.teachers[i]?.id.toString())
                teacherNames.put(course.teachers[i]?.truename)
            }
            properties.put("teacher_id", teacherIds)
            properties.put("teacher_name", teacherNames)
            SensorsDataAPI.sharedInstance().track("sylazo_app_pc_sylazo_ClickCourse", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun afterSignUp(bean: SignUpBean) {
        // Prefixing "" turns a null status into "null", so only the exact status "created" opens
        // payment with the order sn; every other status shows the failure toast.
        if (TextUtils.equals("" + bean.status, "created")) {
            CoursePayActivity.newInstance(mContext, bean.sn)
        } else {
            ToastUtils.showToast("领取失败，请前往课程详情报名学习")
        }
    }

    /**
     * 请求课程数据
     *
     * @param page 页码
     */
    private fun requestCourseList(page: Int) {
        // Each request stamps the current time in milliseconds. bindCourseList drops any response
        // whose tag no longer matches, so a slow earlier page can't overwrite a newer request.
        loadTag = System.currentTimeMillis()
        mPage = page
        // A missing local region passes null for all three region ids. The null last filter asks
        // for the regular list, not experience courses.
        mPresenter?.getCourseList(mPage, SpUtils.getLocalRegion()?.provinceId, SpUtils.getLocalRegion()?.cityId, SpUtils.getLocalRegion()?.areaId, SpUtils.getGradeId(), mCourseType, categoryId, null, loadTag)
    }

    private var isExperience = false
    /**
     * 请求课程数据
     *
     * @param page 页码
     */
    private fun requestExperienceCourseList(page: Int) {
        loadTag = System.currentTimeMillis()
        // Marks the next matching response as the experience part of a type-0 refresh.
        isExperience = true
        mPage = page
        // Types 0 and 1 filter to experience courses; type 2 sends no filter, so its refresh is a
        // plain first-page load.
        mPresenter?.getCourseList(mPage, SpUtils.getLocalRegion()?.provinceId, SpUtils.getLocalRegion()?.cityId, SpUtils.getLocalRegion()?.areaId, SpUtils.getGradeId(), mCourseType, categoryId, if (type == 0 || type == 1) "experience" else null, loadTag)
    }

    override fun bindCourseList(list: List<CourseListBean>?, tag: Long) {
        if (tag != loadTag) {
            return
        }
        // Types 1 and 2 show each answer as a flat paged list; type 0 builds its sections over two
        // chained responses.
        when (type) {
            1, 2 -> {
                if (list?.isNotEmpty() == true) {
                    for (i in 0 until list.size) {
                        // Type 1 rows get view type 2 and type 2 rows get view type 0.
                        list[i].itemViewType = if (type == 1) 2 else 0
                    }
                }
                // mPage is 1 only on refresh. Only a non-empty first page replaces the data and
                // moves mPage to 2.
                if (mPage == 1) {
                    if (list?.isNotEmpty() == true) {
                        courseAdapter?.setNewData(list)
                        mPage = 2
                    }
                    srlRefreshLayout?.finishRefresh()
                } else {
                    if (list?.isNotEmpty() == true) {
                        courseAdapter?.addData(list)
                        // The page only advances when rows came back, so an empty page is
                        // requested again on the next load-more.
                        mPage += 1
                    }
                    srlRefreshLayout?.finishLoadMore()

                }
                courseAdapter?.notifyDataSetChanged()
                hideLoadingDialog()
            }
            0 -> {
                if (isExperience) {
                    // Cleared first so that the response to the chained requestCourseList below
                    // goes to the else branch.
                    isExperience = false
                    courseList.clear()
                    if (list?.isNotEmpty() == true) {
                        // Header row for the experience section, whose last flag is true when more
                        // than two experience courses came back. At most three rows follow: for
                        // example, 5 results give the header plus 3 rows with view type 3.
                        val tab = CourseListBean(1, null, "体验课", list.size > 2)
                        courseList.add(tab)
                        for (i in 0 until list.size.coerceAtMost(3)) {
                            list[i].itemViewType = 3
                            courseList.add(list[i])
                        }
                    }
                    // With no experience courses the adapter keeps its current data, and the
                    // system-course page below decides the content.
                    if (courseList.size != 0)
                        courseAdapter?.setNewData(courseList)
                    // The chained request issues a new loadTag, so the refresh indicator only
                    // finishes when this second response arrives.
                    requestCourseList(1)
                } else {
                    if (mPage == 1) {
                        if (list?.isNotEmpty() == true) {
                            val tab = CourseListBean(1, null, "系统课", false)
                            // With no experience section the shared courseList is rebuilt with a
                            // "系统课" header; else the header and rows follow it in the adapter's data.
                            if (courseList.isEmpty()) {
                                courseList.add(tab)
                                courseList.addAll(list)
                                courseAdapter?.setNewData(courseList)
                            } else {
                                courseAdapter?.addData(tab)
                                courseAdapter?.addData(list)
                            }
                            mPage = 2
                        }
                        srlRefreshLayout?.finishRefresh()
                    } else {
                        if (list?.isNotEmpty() == true) {
                            courseAdapter?.addData(list)
                            mPage += 1
                        }
                        srlRefreshLayout?.finishLoadMore()
                    }
                    courseAdapter?.notifyDataSetChanged()
                    hideLoadingDialog()
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Always restarts at page 1 through the experience request, which for type 0 then chains
        // the regular list.
        requestExperienceCourseList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Type 1 pages through experience courses, while types 0 and 2 page the regular list;
        // mPage already points at the next page after each non-empty load.
        if (type == 1)
            requestExperienceCourseList(mPage)
        else
            requestCourseList(mPage)
    }

    companion object {
        /**
         * These bundle keys must match the ones read in initDataM.
         */
        fun newInstance(category: CategoryBean, type: Int): CourseChildFragment {
            val fragment = CourseChildFragment()
            val args = Bundle()
            args.putSerializable("category", category)
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun freeReceiveResult(res: FreeReceiveBean?) {
        if (res != null) {
            // RefreshHome also reaches this fragment's refreshHome subscriber, which reloads the
            // list from page 1.
            RxBus.get().send(Event.RefreshHome())
            CouresGetSuccessDialog(mContext, res).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareSuccess(events: ShareSuccess) {
        // Tracks the share of the row held in itemBean, then requests a coupon only when
        // isCouponShare is set.
        shareBuryPoint()
        if (isCouponShare)
            mPresenter.getCoupon(couponId)
    }

    override fun setCoupon(couponBean: CouponBean?) {
        if (couponBean != null)
            CouponDialog(mContext, couponBean)
    }

    private lateinit var itemBean: CourseListBean
    private var isCouponShare = false
    private fun shareBuryPoint() {
        try {
            val properties = JSONObject()
            //记录神策埋点追踪事件
            properties.put("course_id", itemBean.id)
            properties.put("course_title", itemBean.title)
            if (itemBean.price.contains("免费")) {
                properties.put("course_price", 0)
            } else {
                properties.put("course_price", itemBean.price.toInt())
            }
            properties.put("course_type", itemBean.type_name)
            properties.put("share_type", mShareType)
            SensorsDataAPI.sharedInstance().track("sylazo_app_pc_sylazo_SimulatedShareResult", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //登录后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDataAfterLogin(event: CourseRefresh) {
        showLoadingDialog()
        // Reloads from page 1, the same as a pull-to-refresh.
        requestExperienceCourseList(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHome(event: Event.RefreshHome) {
        showLoadingDialog()
        requestExperienceCourseList(1)
    }

    override fun share(bean: ShareBean?) {
        val shareDialog = ShareDialog(mContext)
        shareDialog.mLinTitle.visibility = View.VISIBLE
        shareDialog.mTvTitle.visibility = View.GONE
        // A null bean shows the text "¥null".
        shareDialog.mTvMoney.text = "¥${bean?.commison}"
        // Kept for the coupon request made after a successful share; a null bean gives an empty
        // id.
        couponId = bean?.coupon_id ?: ""
        shareDialog.shareToWechatCircle(View.OnClickListener {
            // The moments target uses the same WeChat install check as the chat target. Each
            // button dismisses the dialog whether or not sharing started.
            if (ShareUtil.isInstall(this.activity, SHARE_MEDIA.WEIXIN)) {
                ShareUtil.shareWeb(this.activity, SHARE_MEDIA.WEIXIN_CIRCLE, bean?.title, bean?.cover, bean?.url, bean?.message, "")
            } else {
                ToastUtils.showToast("您未安装微信,请安装后使用")
            }
            shareDialog.dismiss()
        })
        shareDialog.shareToQQ(View.OnClickListener {
            if (ShareUtil.isInstall(this.activity, SHARE_MEDIA.QQ)) {
                ShareUtil.shareWeb(this.activity, SHARE_MEDIA.QQ, bean?.title, bean?.cover, bean?.url, bean?.message, "")
            } else {
                ToastUtils.showToast("您未安装QQ,请安装后使用")
            }
            shareDialog.dismiss()
        })
        shareDialog.shareToWechat(View.OnClickListener {
            if (ShareUtil.isInstall(this.activity, SHARE_MEDIA.WEIXIN)) {
                ShareUtil.shareWeb(this.activity, SHARE_MEDIA.WEIXIN, bean?.title, bean?.cover, bean?.url, bean?.message, "")
            } else {
                ToastUtils.showToast("您未安装微信,请安装后使用")
            }
            shareDialog.dismiss()
        })
    }
}
