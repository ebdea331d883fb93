/*
 * Shows the result of a payment for the order number passed in the intent. initView reads the
 * order number and price, then asks the presenter for the result. The presenter answers through
 * setData, which keeps the bean in mBean and switches between success and failure views. On
 * success it shows the teacher QR code when there is one and sends CloseActivity("pay"). In both
 * cases it records an analytics event. Buttons open the order details or return to the main
 * screen. A long press on the QR code saves it to DCIM once permission is granted.
 */
package net.sylazo.k12.ui.course

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.zero.cdownload.CDownload
import com.zero.cdownload.config.CDownloadConfig
import com.zero.cdownload.listener.CDownloadListener

import java.io.File

import kotlinx.android.synthetic.main.activity_pay_result.*

import org.json.JSONObject

import net.sylazo.k12.R
import net.sylazo.k12.contract.mycourse.PayResultContract
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.presenter.mycourse.PayResultPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.rxbus.CloseActivity
import net.sylazo.k12.sdk.rxbus.Refresh
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.SwitchTab
import net.sylazo.k12.sdk.utils.AppManager
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.main.MainActivity
import net.sylazo.k12.ui.mine.order.OrderMessageActivity

class PayResultActivity : BaseMVPCompatActivity<PayResultContract.Presenter, PayResultContract.Model>(), PayResultContract.View {


    override fun initPresenter(): BasePresenter<*, *> {
        return PayResultPresenter.newInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "支付结果"
        // The same order number goes both to the presenter and to the order details screen.
        val sn = intent.getStringExtra("sn")
        // Falls back to 0f when the extra is missing.
        mPrice = intent.getFloatExtra("price_pay",0f)
        mPresenter.getPayResult(sn)
        tvOrderDetail.setOnClickListener {
            startActivity(OrderMessageActivity::class.java, Intent().putExtra("sn", sn))
        }

        // Sends SwitchTab(1) first, then calls finishSomeActivitys with MainActivity, and finally
        // sends Refresh("unstart").
        tvStudy.setOnClickListener { RxBus.get().send(SwitchTab(1));
            AppManager.getAppManager().finishSomeActivitys(MainActivity::class.java); RxBus.get().send(Refresh("unstart")) }


        // long press saves the teacher's QR code once storage permission is granted
        ivQrcode.setOnLongClickListener {
            // The permission result arrives asynchronously; if it is granted the download starts,
            // otherwise a toast is shown.
            mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {

                if (it) {
                    downloadPic(mBean.course_teacher_qrcode)
                } else ToastUtils.showToast("请开启相关权限")
            }


            // Returning true consumes the long press, so no ordinary click follows it.
            true

        }


    }


    fun downloadPic(url: String?) {
        // Builds and applies the download config again on every call, with the cache under
        // external storage's DCIM folder.
        val config = CDownloadConfig.build().setDiskCachePath(Environment.getExternalStorageDirectory().path + "/DCIM/")
        CDownload.getInstance().init(config)
        // Only onComplete acts, so progress, cancellation and errors pass silently.
        CDownload.getInstance().create(url, object : CDownloadListener {
            override fun onProgress(maxSIze: Long, currentSize: Long) {

            }

            override fun onPreStart() {

            }

            override fun onComplete(localFilePath: String) {
                ToastUtils.showToast("图片已保存到" + localFilePath)
                val uri = Uri.fromFile(File(localFilePath))
                // Asks the media scanner to index the saved file so it appears in the gallery.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            }

            override fun onCancel() {


            }

            override fun onError(errorMessage: String) {

            }

        })
        // The listener is registered by create before start begins the download for the same url.
        CDownload.getInstance().start(url)
    }
    /**
     * Assigned only in setData; the QR long press and payResultBuryPoint both read it.
     */
    lateinit var mBean : PayResultBean
    private var mPrice = 0.0f
    override fun setData(bean: PayResultBean) {
        mBean = bean
        // Any status other than exactly "success", null included, takes the failure branch.
        if (TextUtils.equals("success", bean.status)) {
            tvFail.visibility = View.GONE

            linSuccess.visibility = View.VISIBLE

            // A null or empty QR address hides the QR block.
            if (!TextUtils.isEmpty(bean.course_teacher_qrcode)) {
                linQrCode.visibility = View.VISIBLE

                GlideUtils.showImage(this, bean.course_teacher_qrcode, R.mipmap.ic_launcher, ivQrcode)
            } else linQrCode.visibility = View.GONE

            // Sent only on success.
            RxBus.get().send(CloseActivity("pay"))
        } else {

            linSuccess.visibility = View.GONE
            tvFail.visibility = View.VISIBLE
        }

        // Called for both outcomes; the order_status field tells them apart.
        payResultBuryPoint()
    }


    private fun payResultBuryPoint() {
        try {
            val buyMessageObject = JSONObject()
            buyMessageObject.put("order_id", mBean.sn)
            buyMessageObject.put("course_id", mBean.course_id)
            // Type "offline" maps to one label; any other value, null included, maps to the other.
            buyMessageObject.put("course_type", if (mBean.type == "offline") "直播" else "录播")
            buyMessageObject.put("course_teacher_qrcode", mBean.course_teacher_qrcode)
            buyMessageObject.put("pay_platform",mBean.payment)
            buyMessageObject.put("order_status",mBean.status)



            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_BuySucceedDetail", buyMessageObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    override fun getLayoutId(): Int {
        return R.layout.activity_pay_result
    }

    companion object {
        fun newInstance(mContext: Context?, sn: String, price: Float) {
            // Returns without starting anything when the context is null.
            if (mContext == null) return
            mContext.startActivity(Intent(mContext, PayResultActivity::class.java).putExtra("sn", sn).putExtra("price_pay",price))
        }
    }
}
