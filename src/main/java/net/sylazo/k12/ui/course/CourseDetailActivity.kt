/*
 * Shows one course's detail screen and drives its sign-up, study, support-chat and share actions
 * through the presenter. Each onResume asks the presenter for the course list; setData picks one
 * variant (the one whose id matches courseId, else the first), and setViewData fills the header,
 * teacher strip, bottom button and the four pager fragments. Clicks go through onClick to the
 * login screen, signUp, goStudy, the chat, the poor-student form or a share request, and the
 * presenter answers through share, afterSignUp and setCoupon. For a coupon share, ivCoupon sets
 * isCouponShare before requesting share data, and a later ShareSuccess event tagged
 * "course_detail" redeems the stored couponId. mCourseDetailBean is lateinit and set only in
 * setViewData, so goStudy and the analytics helpers rely on setData having shown a variant first.
 */
package net.sylazo.k12.ui.course

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.wikikii.bannerlib.banner.util.DensityUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_course_detail.*

import net.sylazo.k12.CommonInitPlayer
import net.sylazo.k12.R
import net.sylazo.k12.ZCSobotUtils
import net.sylazo.k12.adapter.course.CourseTeacherAdapter
import net.sylazo.k12.contract.course.CourseDetailContract
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CourseDetailBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.presenter.course.CourseDetailPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.rxbus.ShareSuccess
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ScreenUtils
import net.sylazo.k12.sdk.utils.ShareUtil
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.ui.mine.PoorStudentApplyActivity
import net.sylazo.k12.ui.mycourse.StudyActivity
import net.sylazo.k12.widget.CouponDialog
import net.sylazo.k12.widget.ShareDialog

import org.json.JSONArray
import org.json.JSONObject

class CourseDetailActivity : BaseMVPCompatActivity<CourseDetailContract.Presenter, CourseDetailContract.Model>(),
    CourseDetailContract.View, View.OnClickListener {

    companion object {
        /**
         * Opens the screen with only a course id; without a "come" extra the pager starts on the
         * first tab.
         */
        fun newInstance(mContext: Context?, courseId: Int) {
            mContext?.startActivity(
                Intent(mContext, CourseDetailActivity::class.java)
                    .putExtra("courseId", courseId)
            )
        }

        /**
         * Same as above, plus "come"; initView opens the syllabus tab (index 1) only when come
         * equals "course".
         */
        fun newInstance(mContext: Context?, courseId: Int, come: String) {
            mContext?.startActivity(
                Intent(mContext, CourseDetailActivity::class.java)
                    .putExtra("courseId", courseId)
                    .putExtra("come", come)
            )
        }
    }

    /**
     * Copy of the shown variant's is_fenxiao, set in setViewData; share() shows the commission
     * line only when it equals "1".
     */
    private var isFenXiao = "0"
    /**
     * True only while a share flow started from ivCoupon; share() then skips the commission
     * header, and shareSuccess redeems the coupon only when it is true.
     */
    private var isCouponShare = false;
    /**
     * Channel label set by whichever share button ran shareWeb last; shareBuryPoint sends it as
     * share_type, and it is empty until a channel is used.
     */
    private var mShareType = ""
    /**
     * Coupon id taken from the latest share response; shareSuccess passes it to getCoupon after a
     * successful coupon share.
     */
    private var couponId = ""
    /**
     * Starts as the intent's id (0 when absent) and is then replaced by the shown variant's id in
     * setViewData, so sign-up, share and every reload use that variant.
     */
    private var courseId = 0

    /**
     * Presenter callback carrying share data. It dismisses the loading dialog shown by the click,
     * stores the coupon id and wires the three channel buttons. Each button checks that the app is
     * installed, shares the link tagged "course_detail" so that shareSuccess can recognise it,
     * records the channel and closes the dialog.
     */
    override fun share(bean: ShareBean) {
        val shareDialog = ShareDialog(this)
        hideLoadingDialog()
        couponId = bean.coupon_id
        // The commission line needs all four conditions: not a coupon share, a distribution
        // course, a non-empty token and a getFrRzlm value of "1".
        if (!isCouponShare && isFenXiao == "1" && SpUtils.getToken() != "" && SpUtils.getFrRzlm() == "1") {
            shareDialog.mLinTitle.visibility = View.VISIBLE
            shareDialog.mTvTitle.visibility = View.GONE
            shareDialog.mTvMoney.text = "¥" + bean.commison
        }
        // The moments button checks for WEIXIN, not WEIXIN_CIRCLE, because the same app serves
        // both targets.
        shareDialog.shareToWechatCircle(View.OnClickListener {
            if (ShareUtil.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ShareUtil.shareWeb(
                    this, SHARE_MEDIA.WEIXIN_CIRCLE, bean.title, bean.cover,
                    bean.url, bean.message, "course_detail"
                )
                // Set only after shareWeb is called, so a missing app leaves the previous channel
                // in place.
                mShareType = "朋友圈"
            } else {
                ToastUtils.showToast("您未安装微信,请安装后使用")
            }
            //调用dismiss()即可取消dialog
            shareDialog.dismiss()
        })
        shareDialog.shareToQQ(View.OnClickListener {
            if (ShareUtil.isInstall(this, SHARE_MEDIA.QQ)) {
                ShareUtil.shareWeb(
                    this, SHARE_MEDIA.QQ, bean.title, bean.cover,
                    bean.url, bean.message, "course_detail"
                )
                mShareType = "QQ"
            } else {
                ToastUtils.showToast("您未安装QQ,请安装后使用")
            }

            //调用dismiss()即可取消dialog
            shareDialog.dismiss()
        })
        shareDialog.shareToWechat(View.OnClickListener {
            if (ShareUtil.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ShareUtil.shareWeb(
                    this, SHARE_MEDIA.WEIXIN, bean.title, bean.cover,
                    bean.url, bean.message, "course_detail"
                )
                mShareType = "微信"
            } else {
                ToastUtils.showToast("您未安装微信,请安装后使用")
            }

            //调用dismiss()即可取消dialog
            shareDialog.dismiss()
        })
    }

    /**
     * Only the status "created" opens the payment screen with the order sn; any other status
     * leaves the screen as it is.
     */
    override fun afterSignUp(bean: SignUpBean) {
        if (TextUtils.equals(bean.status, "created")) {
            //报名成功
            CoursePayActivity.newInstance(this, bean.sn)
        }
    }

    /**
     * Variant currently shown. It is assigned only in setViewData, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCourseDetailBean: CourseDetailBean
    override fun initPresenter(): BasePresenter<*, *> {

        return CourseDetailPresenter.newInstance()
    }

    /**
     * Task id of the shown variant; goStudy passes it to StudyActivity when live_status is "5".
     */
    private var task_id = 0
    /**
     * Runs on first display and on every return to this screen, so the detail is fetched again
     * each time and setViewData repaints the button and approval state.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getCourseDetail(courseId)
    }

    /**
     * Wires the clicks, builds the pager and the teacher strip's layout manager, and shows a
     * loading dialog that setData dismisses.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initListener()
        GlideUtils.setGifImage(this, R.drawable.ic_coupon100, ivCoupon!!)
        findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_share)
        courseDetailFragment = CourseDetailFragment()
        syllabusFragment = SyllabusFragment()
        courseFileDownloadFragment = CourseFileDownloadFragment()
        courseEvaluateFragment = CourseEvaluateFragment()
        // After a recreate the pager shows the fragments the fragment manager restored, so those
        // stand in for the new ones and get setViewData's putData calls.
        for (f in supportFragmentManager.fragments) when (f) {
            is CourseDetailFragment -> courseDetailFragment = f
            is SyllabusFragment -> syllabusFragment = f
            is CourseFileDownloadFragment -> courseFileDownloadFragment = f
            is CourseEvaluateFragment -> courseEvaluateFragment = f
        }
        // The order of the adds must match tabs, because the adapter pairs fragments[position]
        // with tabs[position].
        fragments.add(courseDetailFragment)
        fragments.add(syllabusFragment)
        fragments.add(courseFileDownloadFragment)
        fragments.add(courseEvaluateFragment)
        viewPager.adapter = CourseDetailAdapter(supportFragmentManager)
        // With four pages, a limit of 3 keeps every page alive whichever tab is selected.
        viewPager.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(viewPager)
        if ("course" == intent.getStringExtra("come")) {
            viewPager.currentItem = 1
        }
        ScreenUtils.reflex(tabLayout, 20)

        // Kept as a field because ivLastPage and ivNextPage read the visible positions from it.
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyList.layoutManager = layoutManager
        showLoadingDialog()
        courseId = intent.getIntExtra("courseId", 0)
    }

    /**
     *初始化监听
     */
    private fun initListener() {
        // Every view wired here goes through this activity's onClick, which switches on the view
        // id.
        ivRight.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvSignup.setOnClickListener(this)
        ivLastPage.setOnClickListener(this)
        ivNextPage.setOnClickListener(this)
        tvAsk.setOnClickListener(this)
        tvPoorApply.setOnClickListener(this)
        tvRight.setOnClickListener(this)
        ivCoupon.setOnClickListener(this)
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Title alpha follows how far the app bar has collapsed, measured against 50dp.
                // For example, if 50dp is 150px, an offset of -75 gives 0.5, and anything above
                // 0.95 (including values past 1) snaps to 1.
                var alphaValue = Math.abs(verticalOffset).toFloat() / ScreenUtils.dip2px(50f)
                tvTitle.alpha = if (alphaValue > 0.95f) 1f else alphaValue
            }
        })
    }


    override fun getLayoutId(): Int = R.layout.activity_course_detail
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> finish()
            R.id.tvSignup -> {//报名
                // An empty token means no login, so sign-up sends the user to LoginCodeActivity
                // first.
                if (TextUtils.isEmpty(SpUtils.getToken())) {
                    startNewActivity(LoginCodeActivity::class.java)
                } else {
                    // The action follows the text setViewData put on the button. The two sign-up
                    // texts call signUp and track the event, "开始学习" opens the player, and the
                    // disabled texts ("已报满", "报名结束", "课程已过期") match no branch.
                    if (tvSignup.text == "立即报名" || tvSignup.text == "贫困生公益学") {
                        mPresenter.signUp(courseId);
                        signUpBuryPoint()
                    } else if (tvSignup.text == "开始学习") {
                        goStudy()
                    }
                }
            }
            R.id.ivLastPage -> {
                // Steps back one item, with 0 as the lower bound. For example, first visible 2
                // scrolls to 1, and first visible 0 gives -1, which is clamped to 0.
                val first = layoutManager.findFirstVisibleItemPosition() - 1
                recyList.smoothScrollToPosition(if (first <= 0) 0 else first)
            }
            R.id.ivNextPage -> {
                // Steps forward one item past the last visible one, for example last visible 3
                // scrolls to 4; there is no upper clamp here.
                val last = layoutManager.findLastVisibleItemPosition() + 1
                recyList.smoothScrollToPosition(last)
            }
            R.id.tvAsk -> {//咨询客服
                serverBuryPoint()
                ZCSobotUtils.getInstance().setLogEnabled(true)
                ZCSobotUtils.getInstance().startSobotChat(this)
            }
            R.id.tvPoorApply -> {
                // Needs a token and a non-empty approval_status. "approving" only shows a toast,
                // "unapprove" or "approve_fail" opens the application form, and "approved" does
                // nothing. Without a login the user goes to the login screen.
                if (!TextUtils.isEmpty(SpUtils.getToken()) && approval_status != "") {
                    if (TextUtils.equals(approval_status, "approving")) {
                        ToastUtils.showToast("您的贫困生申请正在审核中...")
                    } else if (TextUtils.equals(approval_status, "unapprove") || TextUtils.equals(
                            approval_status,
                            "approve_fail"
                        )
                    ) {
                        startActivity(PoorStudentApplyActivity::class.java)
                    }
                } else {
                    startNewActivity(LoginCodeActivity::class.java)
                }
            }
            // The "分享赚" button asks shareMoney and the share icon asks share. Both clear
            // isCouponShare first, and either answer arrives in share().
            R.id.tvRight -> {
                showLoadingDialog()
                isCouponShare = false;
                mPresenter.shareMoney(courseId)
            }
            R.id.ivRight -> {//分享
                showLoadingDialog()
                isCouponShare = false;
                mPresenter.share(courseId)
            }
            // The flag is set before the request, so both share() and the later shareSuccess treat
            // this flow as a coupon share.
            R.id.ivCoupon -> {
                //分享领券
                if ("" == SpUtils.getToken()) {
                    startNewActivity(LoginCodeActivity::class.java)
                } else {
                    showLoadingDialog()
                    isCouponShare = true;
                    mPresenter?.shareMoney(courseId)
                }
            }
            else -> {
            }
        }
    }

    //报名神策埋点
    private fun signUpBuryPoint() {
        // The try also covers reading mCourseDetailBean before it is set and a price without "免费"
        // that does not parse as an integer; either case is caught, and nothing is tracked.
        try {
            val properties = JSONObject()
            properties.put("course_id", courseId)
            properties.put("course_title", mCourseDetailBean.title)
            properties.put("is_multiple_subjects", mCourseDetailBean.is_group_lesson == 1)
            properties.put("is_study_free", mCourseDetailBean.is_poor_free == 1)
            // Any price containing "免费" is reported as 0; otherwise the string is parsed, so "199"
            // becomes 199.
            properties.put("course_price", if (mCourseDetailBean.price.contains("免费")) 0 else mCourseDetailBean.price.toInt())
            properties.put("course_type", mCourseDetailBean.type_name)
            val jsonArrayteacher_id = JSONArray()
            val jsonArrayteacher_name = JSONArray()
            // Teacher ids and names go into two arrays in the same order, so index i in each array
            // describes the same teacher.
            for (i in 0 until mCourseDetailBean.teachers.size) {
                jsonArrayteacher_id.put(mCourseDetailBean.teachers[i]?.id.toString())
                jsonArrayteacher_name.put(mCourseDetailBean.teachers[i]?.truename)
            }
            properties.put("teacher_id", jsonArrayteacher_id)
            properties.put("teacher_name", jsonArrayteacher_name)
            // The poor-student flag comes from the button text at the moment of the click.
            properties.put("course_poor_buy", tvSignup.text == "贫困生公益学")
            SensorsDataAPI.sharedInstance().track("sylazo_app_pc_sylazo_BuyCourse", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread for every ShareSuccess this subscriber receives and always tracks
     * it. The coupon is redeemed only for a coupon share whose event carries the "course_detail"
     * tag that share() passes to shareWeb.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareSuccess(events: ShareSuccess) {
        shareBuryPoint()
        if(isCouponShare && events.shareFrom.equals("course_detail")){
            mPresenter.getCoupon(couponId)
        }
    }

    /**
     * A null coupon does nothing; otherwise a CouponDialog is built with this activity and the
     * bean.
     */
    override fun setCoupon(couponBean: CouponBean?) {
        couponBean?.let { CouponDialog(this, it) }
    }
    /**
     * Uses the same price rule as signUpBuryPoint and reports the last channel stored in
     * mShareType; exceptions are caught.
     */
    private  fun shareBuryPoint(){
        try {
            val properties = JSONObject()
            properties.put("course_id", courseId)
            properties.put("course_title", mCourseDetailBean.title)
            properties.put("course_price", if (mCourseDetailBean.price.contains("免费")) 0 else mCourseDetailBean.price.toInt())
            properties.put("course_type", mCourseDetailBean.type_name)
            properties.put("share_type", mShareType)
            SensorsDataAPI.sharedInstance().track("sylazo_app_pc_sylazo_SimulatedShareResult", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //开始学习
    private fun goStudy() {
        // Dispatches on live_status. "1" and "3" only show a toast, "2" opens the live player, "4"
        // opens the replay player, "5" opens StudyActivity with task_id, and any other value does
        // nothing.
        val bundle = Bundle()
        when (mCourseDetailBean.live_status) {
            "1" -> ToastUtils.showToast("课程未开始，敬请期待")//未开课
            "2" -> { //直播中
                // The live player reads "roomId" while the replay branch below writes "room_id";
                // each bundle uses the keys that its own player call reads.
                bundle.putLong("roomId", mCourseDetailBean.room_id.toLong())
                bundle.putString("sign", mCourseDetailBean.sign)
                bundle.putInt("task_id", mCourseDetailBean.task_id)
                bundle.putLong("live_time", mCourseDetailBean.live_start_time)
                bundle.putInt("group_id", mCourseDetailBean.group_id)
                CommonInitPlayer.initBJYLive(this, bundle)
            }
            "3" -> ToastUtils.showToast("视频上传中，请稍后")//视频上传中
            "4" -> { //直播回放
                bundle.putLong("room_id", mCourseDetailBean.room_id.toLong())
                bundle.putString("room_token", mCourseDetailBean.token)
                bundle.putInt("watch_time", mCourseDetailBean.watch_time)
                bundle.putInt("task_id", mCourseDetailBean.task_id)
                bundle.putString("session_id", mCourseDetailBean.session_id)
                CommonInitPlayer.initBJYReplay(this, bundle)
            }
            "5" -> { //其他视频
                StudyActivity.newInstance(this, task_id)
            }
        }
    }


    //神策在线客服点击埋点
    private fun serverBuryPoint() {
        // Sends the same course and teacher properties as signUpBuryPoint, without the
        // poor-student purchase flag.
        try {
            val properties = JSONObject()
            properties.put("course_id", courseId)
            properties.put("course_title", mCourseDetailBean.title)
            properties.put("is_multiple_subjects", mCourseDetailBean.is_group_lesson == 1)
            properties.put("is_study_free", mCourseDetailBean.is_poor_free == 1)
            properties.put("course_price", if (mCourseDetailBean.price.contains("免费")) 0 else mCourseDetailBean.price.toInt())
            properties.put("course_type", mCourseDetailBean.type_name)
            val jsonArrayteacher_id = JSONArray()
            val jsonArrayteacher_name = JSONArray()
            for (i in 0 until mCourseDetailBean.teachers.size) {
                jsonArrayteacher_id.put(mCourseDetailBean.teachers[i]?.id.toString())
                jsonArrayteacher_name.put(mCourseDetailBean.teachers[i]?.truename)
            }
            properties.put("teacher_id", jsonArrayteacher_id)
            properties.put("teacher_name", jsonArrayteacher_name)
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_ConsultServer", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private lateinit var courseDetailFragment: CourseDetailFragment
    private lateinit var syllabusFragment: SyllabusFragment
    private lateinit var courseFileDownloadFragment: CourseFileDownloadFragment
    private lateinit var courseEvaluateFragment: CourseEvaluateFragment

    /**
     * Filled once in initView, in the same order as tabs.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Its size of four sets the page count, and each title labels the fragment at the same index.
     */
    private val tabs = arrayOf("课程介绍", "课程大纲", "资料下载", "课程评价")
    /**
     * Replaced by each variant's approval_status in setViewData; until then, a logged-in tap on
     * tvPoorApply opens the application form.
     */
    private var approval_status = "unapprove"

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * page, which is why initView swaps in the restored instances after a recreate.
     */
    private inner class CourseDetailAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }
    }

    private lateinit var teacherAdapter: CourseTeacherAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * 100 marks the case where no variant in the list matched courseId; setData then falls back to
     * index 0.
     */
    private var mChooseTagIndex = 100
    /**
     * An empty list only shows a toast. One item is shown without a tag row, while several items
     * rebuild the tag row and select the variant whose id equals courseId. For example, ids [11,
     * 12, 13] with courseId 12 select index 1. If nothing matches, index 0 is chosen and the tags
     * are repainted, because addItem drew them all unselected.
     */
    override fun setData(list: List<CourseDetailBean>) {
        dismissLoading()
        if (list.isNotEmpty()) {
            if (list.size == 1) {
                setViewData(list[0])
            }
            if (list.size > 1) {
                awllAutoLayout.visibility = View.VISIBLE
                awllAutoLayout.removeAllViews()
                for (i in list.indices) {
                    if (courseId == list[i].id) {
                        mChooseTagIndex = i
                    }
                    addItem(list[i], i)
                }
                if (mChooseTagIndex == 100) {
                    mChooseTagIndex = 0
                    // The inclusive range together with the i < childCount guard visits each child
                    // exactly once.
                    for (i in 0..awllAutoLayout.childCount) {
                        if (i < awllAutoLayout.childCount) {
                            val itemView = awllAutoLayout.getChildAt(i)
                            itemView.setBackgroundResource(if (i == mChooseTagIndex) R.drawable.shape_course_choosed_bac else R.drawable.shape_course_choose_bac)
                        }
                    }
                }
                setViewData(list[mChooseTagIndex])
            }
        } else {
            ToastUtils.showToast("暂无课程数据")
        }
    }

    /**
     * Adds one tag for a variant and stores its index in the view tag. A click repaints every tag,
     * with only the tapped one selected, and shows that variant. setViewData then switches
     * courseId to it, so the next reload matches this variant again.
     */
    private fun addItem(courseDetailBean: CourseDetailBean, i: Int) {
        val tvTag = TextView(this@CourseDetailActivity)
        tvTag.text = courseDetailBean.lesson_title
        tvTag.setTextColor(Color.WHITE)
        tvTag.gravity = Gravity.CENTER
        tvTag.setBackgroundResource(if (i == mChooseTagIndex) R.drawable.shape_course_choosed_bac else R.drawable.shape_course_choose_bac)
        tvTag.setPadding(ScreenUtils.dip2px(16f), 0, ScreenUtils.dip2px(16f), 0)
        tvTag.tag = i
        tvTag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mChooseTagIndex = v.tag as Int
                for (i in 0..awllAutoLayout.childCount) {
                    if (i < awllAutoLayout.childCount) {
                        val itemView = awllAutoLayout.getChildAt(i)
                        itemView.setBackgroundResource(if (i == mChooseTagIndex) R.drawable.shape_course_choosed_bac else R.drawable.shape_course_choose_bac)
                    }
                }
                setViewData(courseDetailBean)
            }
        })
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ScreenUtils.dip2px(30f)
        )
        lp.setMargins(ScreenUtils.dip2px(4f), 0, ScreenUtils.dip2px(4f), 0)
        awllAutoLayout.addView(tvTag, lp)
    }

    /**
     * 赋值
     */
    private fun setViewData(detailBean: CourseDetailBean) {
        // From here on, sign-up, sharing and the onResume reload all use this variant's id.
        courseId = detailBean.id
        approval_status = detailBean.approval_status;
        task_id = detailBean.task_id
        // For distribution courses with a logged-in user whose getFrRzlm flag is "1", the share
        // button is set up as "分享赚" with a trailing icon in place of the plain share icon; any
        // other course or user gets the plain share icon back.
        if(detailBean.is_fenxiao == "1" && !TextUtils.isEmpty(SpUtils.getToken())&& SpUtils.getFrRzlm() == "1"){
            tvRight.visibility=View.VISIBLE;
            ivRight.visibility=View.GONE;
            tvRight.text = "分享赚"
            val drawable = resources.getDrawable(R.mipmap.ic_share)
            drawable.setBounds(
                0, 0, drawable.minimumWidth,
                drawable.minimumHeight
            )
            tvRight.compoundDrawablePadding = DensityUtil.dp2px(12f)
            tvRight.setCompoundDrawables(null, null, drawable, null)

        } else {
            tvRight.visibility=View.GONE;
            ivRight.visibility=View.VISIBLE;
        }
        // A sold count of 0 hides both the number and its label; 35 shows "35人".
        tvPeopleNumb.text = if (detailBean.sold_num == 0) "" else "" + detailBean.sold_num + "人"
        tvPeopleNumbU.text = if (detailBean.sold_num == 0) "" else "已报名"
        tvCourseTitle.text = detailBean.title
        // The toolbar title keeps the first 10 characters plus "..."; a 12-character title
        // therefore shows 10 characters followed by "...".
        tvTitle.text = if (detailBean.title.length > 10) detailBean.title.substring(0, 10) + "..." else detailBean.title
        isFenXiao = detailBean.is_fenxiao
        // Offline courses show their duration and hide the clock icon; other courses show
        // lesson_num followed by "节课".
        tvTime.text =
            if (detailBean.type == "offline") detailBean.duration.toString() else detailBean.lesson_num.toString() + "节课"
        ivTime.visibility = if (detailBean.type == "offline") View.GONE else View.VISIBLE
        // Prices containing "免费" are shown as they are; any other price gets a "¥" prefix.
        tvPrice.text = if (detailBean.price.contains("免费")) detailBean.price else "¥" + detailBean.price
        tvIsPoorFree.visibility = if (detailBean.is_poor_free == 1) View.VISIBLE else View.GONE
        mCourseDetailBean = detailBean
        ivCoupon.visibility = View.GONE;
        teacherAdapter = CourseTeacherAdapter(this, detailBean.teachers)
        recyList.onFlingListener = null
        recyList.adapter = teacherAdapter
        // Resets the colour, enabled state and visibility, because a previously shown variant (or
        // an unapproved poor-student state) may have disabled or hidden the button.
        tvSignup.setBackgroundColor(resources.getColor(R.color.main_color))
        tvSignup.isEnabled = true
        tvSignup.visibility = View.VISIBLE
        // The paging arrows appear only when there are more than three teachers.
        if (detailBean.teachers.size > 3) {
            ivLastPage.visibility = View.VISIBLE
            ivNextPage.visibility = View.VISIBLE
        } else {
            ivLastPage.visibility = View.GONE
            ivNextPage.visibility = View.GONE
        }
        // A purchased course gets "开始学习". Otherwise, a poor-free course shows "开始学习" when
        // approved, or a hidden "贫困生公益学" button when not, and other courses show "立即报名". After
        // that, a free price forces "立即报名", and buy_status 1 or 2 disables the button in grey.
        if (detailBean.is_purchased) {
            tvSignup.text = "开始学习"
            tvSignup.setBackgroundColor(resources.getColor(R.color.main_color))
            tvSignup.visibility = View.VISIBLE
            tvPoorApply.visibility = View.GONE
        } else {
            //判断是贫困生
            if (detailBean.is_poor_free == 1) {
                tvPoorApply.visibility = View.VISIBLE
                if (TextUtils.equals(
                        detailBean.approval_status,
                        "approved"
                    )
                ) {//审核通过
                    tvSignup.text = "开始学习"
                    tvSignup.setBackgroundColor(resources.getColor(R.color.main_color))
                } else {
                    tvSignup.text = "贫困生公益学"
                    tvSignup.setBackgroundColor(resources.getColor(R.color.yellow_F3B61F))
                    tvSignup.visibility = View.GONE
                }
            } else {
                tvSignup.text = "立即报名"
                tvPoorApply.visibility = View.GONE
            }
            // This also overrides an approved poor-free "开始学习"; the button's visibility is left
            // unchanged, so it stays hidden when the student is not approved.
            if (detailBean.price.contains("免费")) {
                tvSignup.text = "立即报名"
            }

            if (detailBean.buy_status == 1) {//报满
                tvSignup.text = "已报满"
                tvSignup.isEnabled = false
                tvSignup.setTextColor(resources.getColor(R.color.white))
                tvSignup.setBackgroundColor(resources.getColor(R.color.grayd9))
            } else if (detailBean.buy_status == 2) {//已经到结课时间
                tvSignup.text = "报名结束"
                tvSignup.isEnabled = false
                tvSignup.setTextColor(resources.getColor(R.color.white))
                tvSignup.setBackgroundColor(resources.getColor(R.color.grayd9))
            }
        }
        // Sits outside the purchase check and runs last, so an expired course shows "课程已过期",
        // disabled, even when it was purchased.
        if (detailBean.buy_status == 3) {//课程已过期
            tvSignup.text = "课程已过期"
            tvSignup.isEnabled = false
            tvSignup.setTextColor(resources.getColor(R.color.white))
            tvSignup.setBackgroundColor(resources.getColor(R.color.grayd9))
        }

        // These are the instances the pager shows, restored ones included (see initView), so every
        // tab receives the chosen variant.
        courseDetailFragment.putData(detailBean.summary)
        syllabusFragment.putData(detailBean.id, detailBean.is_group_lesson, detailBean.is_purchased)
        courseFileDownloadFragment.putData(detailBean)
        courseEvaluateFragment.putData(detailBean.id.toString())
    }

}
