/*
 * Shows the ally summary screen: the current ally total, the count in each tier, an invite QR code
 * and an invite button that opens a share dialog. initView wires the click handlers, asks the
 * presenter for data and shows a loading dialog. The presenter answers through bindMyAllyData,
 * which hides that dialog and fills the views. The invite button and QR code depend on the share
 * data in that answer, so they do nothing until it arrives.
 */
package net.sylazo.k12.ui.distribution.ally

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_my_ally.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.MyAllyContract
import net.sylazo.k12.model.bean.MyAllyBean
import net.sylazo.k12.presenter.distribution.MyAllyPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.ShareUtil
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.distribution.authentication.UnionConvertionActivity
import net.sylazo.k12.ui.distribution.utils.ZxingCodeUtils
import net.sylazo.k12.widget.ShareDialog

/**
 * 我的盟友页面
 */
class MyAllyActivity : BaseMVPCompatActivity<MyAllyContract.Presenter, MyAllyContract.Model>(), MyAllyContract.View {

    override fun getLayoutId(): Int = R.layout.activity_my_ally

    override fun initPresenter(): BasePresenter<*, *> = MyAllyPresenter.newInstance()

    companion object {
        // Does nothing when context is null. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
        // Activity start this screen.
        fun newInstance(context: Context?) {
            context?.let {
                context.startActivity(Intent(context, MyAllyActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "我的盟友"
        ivBack.setOnClickListener {
            finish()
        }
        ivRight.setImageResource(R.mipmap.ic_ally_question)
        ivRight.visibility = View.VISIBLE
        // The loading dialog opened on the next line stays up until the presenter calls
        // bindMyAllyData, which hides it.
        mPresenter?.getMyAllyData()
        showLoadingDialog(false,"正在加载界面")
        ivRight.setOnClickListener {
            UnionConvertionActivity.intentUnionConvertionActivity(this,UnionConvertionActivity.TYPE_LOOK)
        }
        // rlNotify is one overlay shared by two explanations. The ally-total tile shows only the
        // left text, and the bonus tile shows only the right text. Tapping the overlay hides it
        // again.
        llAllyAmount.setOnClickListener {
            rlNotify.visibility = View.VISIBLE
            tvNotifyLeft.visibility = View.VISIBLE
            tvNotifyRight.visibility = View.GONE
        }
        llBonus.setOnClickListener {
            rlNotify.visibility = View.VISIBLE
            tvNotifyLeft.visibility = View.GONE
            tvNotifyRight.visibility = View.VISIBLE
        }
        rlNotify.setOnClickListener {
            rlNotify.visibility = View.GONE
        }
        // Each tier tile opens the same list screen, passing its tier constant to choose which
        // allies are listed.
        llDiamond.setOnClickListener {
            MyAllyListActivity.newInstance(this,ALLY_TYPE_DIAMOND)
        }
        llGold.setOnClickListener {
            MyAllyListActivity.newInstance(this,ALLY_TYPE_GOLD)
        }
        llSilver.setOnClickListener {
            MyAllyListActivity.newInstance(this,ALLY_TYPE_SILVER)
        }
    }

    override fun bindMyAllyData(bean: MyAllyBean?) {
        hideLoadingDialog()
        bean?.run {
            // AllyAccount is a string, so it must hold a plain decimal integer, or toInt() throws.
            // For example, "12" makes the view count up to 12 using the duration set on the next
            // line.
            tvAllyAmount.withNumberInt(AllyAccount.toInt())
            tvAllyAmount.setDuration(1000)
            tvAllyAmount.start()
            tvDiamond.text = "${DiamondsAccount}人"
            tvGold.text = "${goldAccount}人"
            tvSilver.text = "${silverAccount}人"
            // This is a string comparison, so only an exact "0" shows the invite hint. A value
            // such as "00" keeps the hint hidden even though it parses to zero.
            if (AllyAccount == "0") {
                tvGoToInvite.visibility = View.VISIBLE
            } else {
                tvGoToInvite.visibility = View.GONE
            }
            share?.run {
                // A QR code is drawn only for a non-empty share url. If generation returns null,
                // ivCode keeps whatever image it had.
                if (share.url.length > 0) {
                    val bt: Bitmap? = ZxingCodeUtils.createQRcodeImage(share.url, ivCode)
                    bt?.run {
                        ivCode.setImageBitmap(bt)
                    }
                }
            }
            // The invite button gets its click handler only when share data is present. A new
            // dialog is built on each tap.
            share?.run {
                tvInvite.setOnClickListener {
                    var shareDialog = ShareDialog(this@MyAllyActivity)
                    shareDialog.setCancelListener { shareDialog.dismiss() }
                    // Posting to the WeChat circle checks that the WEIXIN app is installed,
                    // because the circle is part of that app. Whether the share runs or the toast
                    // appears, the dialog is dismissed afterwards.
                    shareDialog.shareToWechatCircle {
                        if (ShareUtil.isInstall(this@MyAllyActivity, SHARE_MEDIA.WEIXIN)) {
                           ShareUtil.shareWeb(this@MyAllyActivity,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    share.title,
                                    share.img,
                                    share.url,
                                    share.content,
                                    ""
                            )
                        } else {
                            ToastUtils.showToast("您未安装微信,请安装后使用")
                        }
                        shareDialog?.dismiss()
                    }
                    // The QR code, the QQ share and the WeChat share all use the same share
                    // fields. The only differences are the target media and the install check.
                    shareDialog.shareToQQ {
                        if (ShareUtil.isInstall(this@MyAllyActivity, SHARE_MEDIA.QQ)) {
                            ShareUtil.shareWeb(this@MyAllyActivity,
                                    SHARE_MEDIA.QQ,
                                    share.title,
                                    share.img,
                                    share.url,
                                    share.content,
                                    ""
                            )
                        } else {
                            ToastUtils.showToast("您未安装QQ,请安装后使用")
                        }
                        shareDialog?.dismiss()
                    }
                    shareDialog.shareToWechat {
                        if (ShareUtil.isInstall(this@MyAllyActivity, SHARE_MEDIA.WEIXIN)) {
                            ShareUtil.shareWeb(this@MyAllyActivity,
                                    SHARE_MEDIA.WEIXIN,
                                    share.title,
                                    share.img,
                                    share.url,
                                    share.content,
                                    ""
                            )
                        } else {
                            ToastUtils.showToast("您未安装微信,请安装后使用")
                        }
                        shareDialog?.dismiss()
                    }
                }
            }
        }
    }
}
