/*
 * Activity that shows the user's invitation card and shares its link. initView prepares the status
 * bar, shows a loading dialog and asks the presenter for data keyed by the stored identity. The
 * presenter answers through bindMyData, which hides the loading dialog and fills in the avatar,
 * name, learn time and invite code. It also renders bean.url as a QR bitmap and attaches the three
 * share buttons. With a null bean, only the loading dialog is hidden: no views are filled in and
 * no share listener is set.
 */
package net.sylazo.k12.ui.distribution

import android.os.Bundle

import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_my_qrcode.*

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

/**
 * 我的二维码页面
 */
class MyQrcodeActivity : BaseMVPCompatActivity<MyQrcodeContract.Presenter, MyQrcodeContract.Model>(), MyQrcodeContract.View {

    override fun initPresenter(): BasePresenter<*, *> = MyQrcodePresenter.newInstance()

    override fun getLayoutId(): Int = R.layout.activity_my_qrcode

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarTransparent()
        setStatusBarHeight(R.id.status_bar_stub)
        ivBack.setOnClickListener {
            finish()
        }
        showLoadingDialog(false)
        // The string template turns whatever getIDENTITY returns into a String before it is passed
        // as the request key.
        mPresenter.requestMyQrcode("${SpUtils.getIDENTITY()}")
    }

    override fun bindMyData(bean: MyQrcodeBean?) {
        // Runs before the null check, so the loading dialog also closes when the presenter
        // delivers no data.
        hideLoadingDialog()
        if (bean != null) {
            GlideUtils.showCircleImage(this, bean.profile, R.drawable.img_avatar_default, ivHead)
            tvName.text = "我是" + bean.name
            tvDay.text = "${bean.learn_time}"
            tvInViteCode.text = "邀请码：" + bean.code
            //生成二维码
            val bitmap = ZxingCodeUtils.createQRcodeImage(bean.url, ivQrcode)
            // When the bitmap is null, ivQrcode keeps whatever image it already had.
            if (bitmap != null) {
                ivQrcode.setImageBitmap(bitmap)
            }
            ivShareWechat.setOnClickListener {
                //分享微信
                if (ShareUtil.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ShareUtil.shareWeb(this, SHARE_MEDIA.WEIXIN, bean.title, bean.img, bean.url, bean.content, "")
                } else {
                    ToastUtils.showToast("您未安装微信,请安装后使用")
                }
            }
            ivShareCircle.setOnClickListener {
                //分享微信朋友圈
                if (ShareUtil.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ShareUtil.shareWeb(this, SHARE_MEDIA.WEIXIN_CIRCLE, bean.title, bean.img, bean.url, bean.content, "")
                } else {
                    ToastUtils.showToast("您未安装微信,请安装后使用")
                }
            }
            ivShareQQ.setOnClickListener {
                //分享QQ
                if (ShareUtil.isInstall(this, SHARE_MEDIA.QQ)) {
                    ShareUtil.shareWeb(this, SHARE_MEDIA.QQ, bean.title, bean.img, bean.url, bean.content, "")
                } else {
                    ToastUtils.showToast("您未安装QQ,请安装后使用")
                }
            }
        }
    }
}
