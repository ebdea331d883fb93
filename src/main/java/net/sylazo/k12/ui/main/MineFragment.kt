/*
 * Shows the user's profile tab and routes taps on its rows to other screens, sending guests to the
 * login screen first. The presenter fetches user info with the stored token and hands it back
 * through getUserInfo. That method fills the header, saves profile and alliance fields in SpUtils,
 * and picks one of three alliance layouts from the rzlm value. onSupportVisible asks for a refresh
 * each time the tab is shown and puts in guest text when the token is empty. Login and
 * message-read events from the rxbus refresh the data or swap the message icon.
 */
package net.sylazo.k12.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import kotlinx.android.synthetic.main.fragment_mine.*

import net.sylazo.k12.Event
import net.sylazo.k12.R
import net.sylazo.k12.ZCSobotUtils
import net.sylazo.k12.contract.mine.GetUserInfoContract
import net.sylazo.k12.event.LoginSuccessEvent
import net.sylazo.k12.model.bean.UserInfoBean
import net.sylazo.k12.presenter.mine.GetUserInfoPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.distribution.MyQrcodeActivity
import net.sylazo.k12.ui.distribution.MyQrcodeCreatedUnionActivity
import net.sylazo.k12.ui.distribution.ally.MyAllyActivity
import net.sylazo.k12.ui.distribution.authentication.UnionConvertionActivity
import net.sylazo.k12.ui.distribution.commission.CommissionAuditActivity
import net.sylazo.k12.ui.distribution.commission.CommissionWithdrawalActivity
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.ui.mine.MyCacheActivity
import net.sylazo.k12.ui.mine.MyCouponActivity
import net.sylazo.k12.ui.mine.SysSetActivity
import net.sylazo.k12.ui.mine.message.MessageListActivity
import net.sylazo.k12.ui.mine.order.MyOrder1Activity
import net.sylazo.k12.ui.mine.set.SetActivity
import net.sylazo.k12.ui.register.AgreementActivity
import net.sylazo.k12.widget.SubscriberWechatDialog

/**
 * Works as the View side of GetUserInfoContract, so the presenter built in initPresenter calls
 * back into getUserInfo with the loaded data.
 */
class MineFragment : BaseMVPCompatFragment<GetUserInfoContract.Presenter, GetUserInfoContract.Model>(), GetUserInfoContract.View {


    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    /* 初始化MVP */
    override fun initPresenter(): BasePresenter<*, *> = GetUserInfoPresenter.getInstance()

    /* 获取用户信息 */
    override fun getUserInfo(userInfoBean: UserInfoBean?) {
        /* 初始化用户信息 */
        tvName.text = "${userInfoBean?.nickname}：${userInfoBean?.grade}"
        // The grade is already shown inside tvName after the nickname, so this field is emptied
        // and holds guest text only.
        tvGrade.text = ""
        GlideUtils.showCircleImage(context, userInfoBean?.avatar, R.mipmap.ic_avatar_default, ivAvatar)
        val frinfo = userInfoBean?.frinfo
        // These saved values are read elsewhere; for example the QR-code row handler in initUI
        // picks its target screen from the stored rzlm.
        SpUtils.setGradeName(userInfoBean?.grade)
        SpUtils.setFrRzlm(frinfo?.rzlm)
        SpUtils.setFrRzInfo(frinfo?.rzinfo)
        SpUtils.setFrRealName(frinfo?.relName)
        SpUtils.setFrIdNumber(frinfo?.IDnumber)
        SpUtils.setFrBankNum(frinfo?.banknum)
        SpUtils.setFrBanks(frinfo?.banks)
        SpUtils.setLastNotifyTime(userInfoBean?.last_notify_time!!)
        SpUtils.setIDENTITY(userInfoBean.role)
        // rzlm selects the layout. With "1" the stats block and QR row are shown and the old entry
        // row is hidden. With "2" the status label shows, the arrow is hidden and the row is set
        // not clickable. Any other value, null included, shows the arrow and keeps the row
        // clickable.
        if (TextUtils.equals("1", frinfo?.rzlm)) {
            rlAlly.visibility = View.GONE // 隐藏原来的联盟入口
            // The guest state hides the block and its QR row; a member who logs in gets them back.
            linAlly.visibility = View.VISIBLE
            linQrCode.visibility = View.VISIBLE
            // Each counter is given a target value and a duration, then start() runs it; the ally
            // count takes one second and both commission figures take two.
            tvMyAlly.withNumberInt(frinfo?.myinfo?.ally_account!!.toInt())
            tvMyAlly.setDuration(1000L)
            tvMyAlly.start()
            tvPayableCommission.withNumberFloat(frinfo?.myinfo?.commissions)
            tvPayableCommission.setDuration(2000L)
            tvPayableCommission.start()
            tvPendingCommission.withNumberFloat(frinfo?.myinfo?.trial)
            tvPendingCommission.setDuration(2000L)
            tvPendingCommission.start()
        } else if (TextUtils.equals("2", frinfo?.rzlm)) {
            linAlly.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE
            ivCreateArrow.visibility = View.INVISIBLE
            rlAlly.isClickable = false
            // Html.fromHtml with a flags argument needs API 24 (N), so older devices fall back to
            // the one-argument form; both render the same red-tinted suffix.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                tv_createOrg.text = Html.fromHtml("创建联盟 <font color='#F40000'>送红包赚学费</font>", Html.FROM_HTML_MODE_COMPACT)
            } else {
                tv_createOrg.text = Html.fromHtml("创建联盟 <font color='#F40000'>送红包赚学费</font>")
            }
        } else {
            linAlly.visibility = View.GONE
            tvStatus.visibility = View.GONE
            ivCreateArrow.visibility = View.VISIBLE
            rlAlly.isClickable = true
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                tv_createOrg.text = Html.fromHtml("创建联盟 <font color='#F40000'>送红包赚学费</font>", Html.FROM_HTML_MODE_COMPACT)
            } else {
                tv_createOrg.text = Html.fromHtml("创建联盟 <font color='#F40000'>送红包赚学费</font>")
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /* 接受登录成功的消息  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessEvent(event: LoginSuccessEvent) {
        // Runs on the main thread after a login, so the header and alliance block reload with the
        // new token without waiting for the tab to be shown again.
        mPresenter.getUserInfo(SpUtils.getToken())
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The request is sent on every visit, even with an empty token. The guest branch below
        // then sets the header, hides linAlly and linQrCode, and puts back the default avatar.
        mPresenter.getUserInfo(SpUtils.getToken())
        // An empty token is how this class tells a guest from a logged-in user; goToActivity and
        // the rlAlly handler use the same check.
        if ("" == SpUtils.getToken()) {
            tvName.text = "登录 / 注册"
            tvGrade.text = "登录 / 注册后使用更多功能"
            ivAvatar.setImageResource(R.mipmap.ic_avatar_default)
            linAlly.visibility = View.GONE
            linQrCode.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_createOrg.text = Html.fromHtml("创建联盟 <font color='#F40000'>送红包赚学费</font>", Html.FROM_HTML_MODE_COMPACT)
            } else {
                tv_createOrg.text = Html.fromHtml("创建联盟 <font color='#F40000'>送红包赚学费</font>")
            }
            ivCreateArrow.visibility = View.VISIBLE
            tvStatus.visibility = View.GONE
        }
    }

    /* 初始化UI */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Sizes the stub view to the status bar height so the header starts below it.
        setStatusBarHeight(vStatusBarStub)
        // Fetches on first layout only when a token is stored; guests are handled by
        // onSupportVisible.
        if ("" != SpUtils.getToken()) {
            mPresenter.getUserInfo(SpUtils.getToken())
        }

        rlPersonalInfo.setOnClickListener {
            goToActivity(SetActivity::class.java)
        }
        rlOrder.setOnClickListener {
            goToActivity(MyOrder1Activity::class.java) //我的订单
        }
        rlCoupon.setOnClickListener {
            goToActivity(MyCouponActivity::class.java)
        }
        rlMessage.setOnClickListener {
            goToActivity(MessageListActivity::class.java)
        }
        rlxieyi.setOnClickListener {
            goToActivity(AgreementActivity::class.java)
        }
        rlService.setOnClickListener {
            // Logging is switched on before each chat session starts, and the chat opens from the
            // host activity instead of going through goToActivity, so guests can reach it too.
            ZCSobotUtils.getInstance().setLogEnabled(true)
            ZCSobotUtils.getInstance().startSobotChat(activity)
        }
        rlDownload.setOnClickListener {
            goToActivity(MyCacheActivity::class.java)
        }
        rlSetting.setOnClickListener {
            goToActivity(SysSetActivity::class.java)
        }
        // This handler checks the token itself instead of calling goToActivity, because a
        // logged-in user needs the extra argument 1 passed to the conversion screen.
        rlAlly.setOnClickListener { //没登录时 点击加入/创建联盟 去登录  已登录，跳转到转换联盟页面
            if ("" == SpUtils.getToken()) {
                mContext?.startActivity(Intent(mContext, LoginCodeActivity::class.java))
            } else {
                UnionConvertionActivity.intentUnionConvertionActivity(mContext, 1)
            }
        }
        linMyAlly.setOnClickListener {
            goToActivity(MyAllyActivity::class.java) //我的联盟
        }
        linPayableCommission.setOnClickListener {
            goToActivity(CommissionWithdrawalActivity::class.java) //佣金提现
        }
        linPendingCommission.setOnClickListener {
            goToActivity(CommissionAuditActivity::class.java) //审核中佣金
        }
        linQrCode.setOnClickListener {
            // Uses the rzlm value saved by getUserInfo, so the choice matches the last loaded
            // profile and not a live request.
            if (SpUtils.getFrRzlm() == "1") {
                goToActivity(MyQrcodeCreatedUnionActivity::class.java) //我的二维码
            } else {
                goToActivity(MyQrcodeActivity::class.java) //我的二维码
            }
        }
        ivEvaluate.setOnClickListener {
            goToMarket(mContext)
        }
        ivWechat.setOnClickListener {
            // A new dialog is built on each tap. Its OK action dismisses it, copies a fixed text
            // to the clipboard, shows a toast, and then tries to open another app.
            val mdialog = SubscriberWechatDialog(mContext)
            mdialog.setOkListener {
                mdialog.dismiss()
                val clipData = ClipData.newPlainText("", "上清北")
                val clipboardManager = mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(clipData)
                ToastUtils.showToast("复制成功")
                val packageManager = mContext?.packageManager
                // Returns null when WeChat is not installed; then only the text is copied.
                val intent = packageManager?.getLaunchIntentForPackage("com.tencent.mm")
                intent?.let { startActivity(it) }
            }
        }
    }

    fun goToMarket(context: Context?): Boolean {
        try {
            val uri = Uri.parse("market://details?id=" + context?.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets the intent start even when the given context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
            return true
        } catch (e: Exception) {
            ToastUtils.showToast("您的手机没有安装Android应用市场")
            e.printStackTrace()
            return false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.updateMessageRead) {
        if (event.isRead) {
            ivMessage.setImageResource(R.drawable.ic_mine_message)
        } else {
            ivMessage.setImageResource(R.mipmap.ic_my_message)
        }
    }

    /* 从我的页面跳转到其他的界面的统一地址 */
    private fun goToActivity(clazz: Class<out Any?>) {
        // Single gate for most rows: with an empty token any target is swapped for the login
        // screen, so the requested screen opens only after login.
        if ("" == SpUtils.getToken()) {
            mContext?.startActivity(Intent(mContext, LoginCodeActivity::class.java))
        } else {
            mContext?.startActivity(Intent(mContext, clazz))
        }
    }
}
