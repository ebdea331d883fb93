/*
 * Variant of the invitation page that has the same presenter, request and data flow, but a shorter
 * card and a single share entry. initView requests the data, and bindMyData fills the avatar, the
 * name and the QR bitmap built from bean.url. bindMyData then points tvShare at share. share
 * builds a ShareDialog with cancel, WeChat Moments, QQ and WeChat handlers. Each target checks
 * that its app is installed, either shares the web link or shows a toast, and then dismisses the
 * dialog.
 */
package net.sylazo.k12.ui.distribution

import android.os.Bundle
import android.view.View

import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_my_qrcode_created_union.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.MyQrcodeContract
import net.sylazo.k12.model.bean.MyQrcodeBean
import net.sylazo.k12.presenter.distribution.MyQrcodePresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ShareUtil
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.distribution.utils.ZxingCodeUtils
import net.sylazo.k12.widget.ShareDialog

/**
 * 我的二维码(直接创建联盟) 页面
 */
class MyQrcodeCreatedUnionActivity : BaseMVPCompatActivity<MyQrcodeContract.Presenter, MyQrcodeContract.Model>(), MyQrcodeContract.View {

    override fun initPresenter(): BasePresenter<*, *> = MyQrcodePresenter.newInstance()

    override fun getLayoutId(): Int = R.layout.activity_my_qrcode_created_union

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarTransparent()
        setStatusBarHeight(R.id.status_bar_stub)
        ivBack.setOnClickListener {
            finish()
        }
        showLoadingDialog(false)
        mPresenter.requestMyQrcode("${SpUtils.getIDENTITY()}")
    }

    override fun bindMyData(bean: MyQrcodeBean?) {
        // Hidden before the null check, so a null result does not leave the loading dialog up.
        hideLoadingDialog()
        if (bean != null) {
            GlideUtils.showCircleImage(this, bean.profile, R.drawable.img_avatar_default, ivHead)
            tvName.text = "我是" + bean.name
            //生成二维码
            val bitmap = ZxingCodeUtils.createQRcodeImage(bean.url, ivQrcode)
            // A null bitmap leaves ivQrcode unchanged.
            if (bitmap != null) {
                ivQrcode.setImageBitmap(bitmap)
            }
            // The listener is attached only after data arrives, so tapping before then does
            // nothing.
            tvShare.setOnClickListener {
                //分享
                share(bean)
            }
        }
    }

    /**
     * 分享
     */
    fun share(bean: MyQrcodeBean?) {
        // A new dialog is built on each tap. No state is kept between share attempts.
        val dialog = ShareDialog(this)
        dialog.setCancelListener(View.OnClickListener { dialog.dismiss() })
        dialog.shareToWechatCircle(View.OnClickListener {
            // The installed-app check uses WEIXIN for the Moments target as well, since both go
            // through the WeChat app.
            if (ShareUtil.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                // The bean?. calls pass null for every field when bean is null.
                ShareUtil.shareWeb(this, SHARE_MEDIA.WEIXIN_CIRCLE, bean?.title, bean?.img, bean?.url, bean?.content, "")
            } else {
                ToastUtils.showToast("您未安装微信,请安装后使用")
            }
            // Reached on both branches, so the dialog closes whether the share started or only the
            // toast was shown.
            dialog.dismiss()
        })
        dialog.shareToQQ(View.OnClickListener {
            if (ShareUtil.isInstall(this, SHARE_MEDIA.QQ)) {
                ShareUtil.shareWeb(this, SHARE_MEDIA.QQ, bean?.title, bean?.img, bean?.url, bean?.content, "")
            } else {
                ToastUtils.showToast("您未安装QQ,请安装后使用")
            }
            dialog.dismiss()
        })
        dialog.shareToWechat(View.OnClickListener {
            if (ShareUtil.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ShareUtil.shareWeb(this, SHARE_MEDIA.WEIXIN, bean?.title, bean?.img, bean?.url, bean?.content, "")
            } else {
                ToastUtils.showToast("您未安装微信,请安装后使用")
            }
            dialog.dismiss()
        })
    }
}
