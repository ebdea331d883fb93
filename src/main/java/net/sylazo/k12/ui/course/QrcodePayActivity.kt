/*
 * Shows a QR code and an amount for the order identified by sn, and lets the user check whether
 * the payment has arrived. The confirm button asks the presenter for the pay result of sn. setData
 * then either opens the result screen and finishes, or shows a toast and stays. The back arrow and
 * the system back key both open a confirm dialog, and its left button opens the result screen
 * without a check. A CloseActivity event carrying "pay" also closes the screen.
 */
package net.sylazo.k12.ui.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import net.sylazo.k12.R
import net.sylazo.k12.contract.mycourse.PayResultContract
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.presenter.mycourse.PayResultPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.rxbus.CloseActivity
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.widget.MyAlertDialog

class QrcodePayActivity:BaseMVPCompatActivity<PayResultContract.Presenter, PayResultContract.Model>(),PayResultContract.View {

    /**
     * Read from the intent in initView. It keys both the pay-result query and the result screen.
     */
    private var sn:String = ""

    /**
     * Kept as the string that was passed in. It is shown as-is and converted with toFloat only
     * when the result screen opens.
     */
    private var mPrice:String? = "0"

    override fun setData(bean: PayResultBean) {
        // Only the exact status "success" leaves this screen. Any other status keeps the user here
        // with a toast.
        if (bean.status.equals("success")) {
            PayResultActivity.newInstance(this,sn,mPrice!!.toFloat())
            finish()
        } else {
            ToastUtils.showToast("还未收到款项哦")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_other_pay
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return PayResultPresenter.newInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text="家长代付"
        val qrcode = intent.getStringExtra("qrcode")

        sn = intent.getStringExtra("sn")
        mPrice = intent.getStringExtra("price")

        GlideUtils.showImage(this,qrcode,R.mipmap.ic_launcher,findViewById<ImageView>(R.id.ivQrcode))
        findViewById<TextView>(R.id.tvPrice).text = "¥$mPrice"

        // The left button opens the result screen with the same sn and price and then finishes.
        // The right button only dismisses the dialog.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            val dialog = MyAlertDialog(this)
            dialog.setLeftTextColor(R.color.main_color)
            dialog.setRightTextColor(R.color.gray_A3A3A3)
            dialog.setLeftText("确定")
            dialog.setRightText("取消")
            dialog.setLeftOnClickListener(View.OnClickListener {
                PayResultActivity.newInstance(this,sn,mPrice!!.toFloat())

                dialog.dismiss()
                finish()
            })

            dialog.setRightOnClickListener(View.OnClickListener {
                dialog.dismiss()
            })

        }

        // Each tap sends a new query. Its answer arrives in setData.
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            ToastUtils.showToast("正在确认支付结果")
            mPresenter.getPayResult(sn)
        }
    }

    /**
     * super is not called, so the back key alone never closes the activity. It gives the same
     * confirm choice as the back arrow.
     */
    override fun onBackPressedSupport() {
        val dialog = MyAlertDialog(this)
        dialog.setLeftTextColor(R.color.main_color)
        dialog.setRightTextColor(R.color.gray_A3A3A3)
        dialog.setLeftText("确定")
        dialog.setRightText("取消")
        dialog.setLeftOnClickListener(View.OnClickListener {
            PayResultActivity.newInstance(this,sn,mPrice!!.toFloat())

            dialog.dismiss()
            finish()
        })

        dialog.setRightOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
    }

    companion object {
        /**
         * A null context starts nothing. The extra keys match the ones initView reads.
         */
        fun newInstance(mContext: Context?, qrcode: String, sn: String, price: String) {
            if (mContext != null) {
                mContext.startActivity(Intent(mContext, QrcodePayActivity::class.java)
                        .putExtra("qrcode",qrcode)
                        .putExtra("sn",sn)
                        .putExtra("price",price))
            }
        }
    }

    /**
     * 订阅关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: CloseActivity){
        // Events with any other close value are ignored.
        if (event.close == "pay"){
            finish()
        }
    }
}
