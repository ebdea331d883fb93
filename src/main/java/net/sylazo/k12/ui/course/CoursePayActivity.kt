/*
 * Confirms and pays for one course order, identified by the order number passed in the "sn" intent
 * extra. initView requests the order details. setData then fills the screen, starts the
 * presenter's countdown and asks for unused coupons. setCouponList picks a coupon and requests the
 * price, which setOrderPrice displays. Tapping pay either calls poorStudentPay when payment is
 * "none" or requests pay parameters, which getPayParams sends to WeChat or a QR code screen.
 * Outcomes come back through PayResult and CloseActivity bus events, and an address picked in
 * AddrMangerActivity comes back through onActivityResult into addressId.
 */
package net.sylazo.k12.ui.course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import kotlinx.android.synthetic.main.activity_course_pay.*

import org.json.JSONArray
import org.json.JSONObject

import net.sylazo.k12.R
import net.sylazo.k12.contract.course.CoursePayContract
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CoursePayBean
import net.sylazo.k12.model.bean.GetGoodAddrListBean
import net.sylazo.k12.model.bean.OrderPrice
import net.sylazo.k12.model.bean.PayBean
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.presenter.course.CoursePayPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.constant.CommonConstants
import net.sylazo.k12.sdk.rxbus.CloseActivity
import net.sylazo.k12.sdk.rxbus.PayResult
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.ResourcesUtils
import net.sylazo.k12.sdk.utils.TimeUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.sdk.utils.pay.PayUtils
import net.sylazo.k12.ui.main.lib.CouponPickView
import net.sylazo.k12.ui.mine.address.AddrMangerActivity
import net.sylazo.k12.widget.MyAlertDialog

class CoursePayActivity : BaseMVPCompatActivity<CoursePayContract.Presenter, CoursePayContract.Model>
        (), CoursePayContract.View, View.OnClickListener {
    companion object {
        /**
         * A null context does nothing; the order number goes under the "sn" extra that initView
         * reads back.
         */
        fun newInstance(mContext: Context?, sn: String) {
            mContext?.startActivity(Intent(mContext, CoursePayActivity::class.java)
                    .putExtra("sn", sn))
        }
    }

    /**
     * Holds the coupons from the last non-empty setCouponList call; setOrderPrice refills the
     * picker from it on each price reply.
     */
    private var couponList: MutableList<CouponBean>? = null
    /**
     * Created in initView; its "use" button triggers a fresh price request for the chosen coupon.
     */
    private var couponPickView: CouponPickView? = null
    /**
     * 订单bean
     */
    private lateinit var mBean: CoursePayBean
    /**
     * 选择支付方式 {@param 1 微信支付}  {@param 0 其他支付}
     */
    private var isWechatPay = 1
    /**
     * 订单单号
     */
    private var sn = ""
    /**
     * 如果不是实物课 不需要传递收货地址
     */
    private var addressId = ""
    /**
     * 支付渠道 {@param none 无中间渠道支付}
     */
    private var payment = ""
    /**
     * 折扣券
     */
    private var mCoupon = ""


    override fun getLayoutId(): Int = R.layout.activity_course_pay


    /**
     * Both outcomes open the result screen with amount 0f, but only a "success" status also closes
     * this screen, so after a failure the user can come back here.
     */
    override fun poorStudentPaySuccess(bean: PayResultBean) {
        if (TextUtils.equals("success", bean.status)) {
            PayResultActivity.newInstance(this, bean.sn, 0f)
            finish()
        } else {
            PayResultActivity.newInstance(this, bean.sn, 0f)//购买失败
        }
    }

    /**
     * The branch reads isWechatPay when the reply arrives, not when pay was tapped, so the radio
     * choice at that moment decides the path.
     */
    override fun getPayParams(payBean: PayBean) {
        if (isWechatPay == 1) {
            //使用微信支付
            var wx_params = payBean.wx_params
            // All seven fields are passed on as received; if wx_params is null, every argument is
            // null.
            PayUtils.payByWX(this, wx_params?.appid, wx_params?.partnerid
                    , wx_params?.prepayid, wx_params?.packageX, wx_params?.noncestr
                    , wx_params?.timestamp, wx_params?.sign)
        } else {
            //显示二维码支付
            QrcodePayActivity.newInstance(this, payBean.pay_qrcode, payBean.sn, payBean.price)
        }
    }

    /**
     * Receives the remaining seconds from the presenter's countdown; formatting is left to
     * TimeUtils.times.
     */
    override fun downTime(time: Long) {
        var times = TimeUtils.times(time)
        tvDownTime.text = times.toString()
        // At zero the pay button is greyed, relabelled and made unclickable, so an expired order
        // can no longer be paid from here.
        if (time == 0L) {
            tvPay.setBackgroundColor(resources.getColor(R.color.grayd9))//已取消
            tvPay.text = "已取消"
            tvPay.isClickable = false
        }
    }

    /**
     * 监听支付成功的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PayResult) {
        // sn is the value setOrderPrice last stored, so the result screen gets the order number
        // from the latest price reply.
        if (event.isSuccessful) {
            PayResultActivity.newInstance(this, sn, 0f)
            finish()
        } else {
            ToastUtils.showToast("支付失败，请重试")
        }
    }

    override fun setCouponList(list: MutableList<CouponBean>?) {
        // Null and empty lists take the same path, with -1 sent in place of a coupon id.
        if (list == null || list.isEmpty()) {
            //如果没有优惠券 直接刷新价格
            mPresenter.getOrderPrice(sn, -1)
        } else {
            couponList = list
            //选中的优惠券id(默认是第一个)
            var id = list.get(0).id

            //如果有订单指定的优惠券，选中它
            for (bean in list) {
                if (mCoupon == bean.coupon) {
                    id = bean.id
                }
            }
            mPresenter.getOrderPrice(sn, id)
        }


    }

    override fun setOrderPrice(bean: OrderPrice?) {
        hideLoadingDialog()
        // sn is replaced by the reply's order number; a null bean or a null sn both become the
        // string "null" through toString.
        sn = bean?.sn.toString()
        // The test compares against the string "0"; a null bean does not match and falls into the
        // else branch.
        if (bean?.coupon_discount == "0") {
            //无可用优惠券
            tvCoupon.text = "暂无可用优惠券"
            tvCoupon.setTextColor(ResourcesUtils.getColor(R.color.gray_696969))
            tvCoupon.isClickable = false
            tvTotalPrice.text = "¥" + bean?.amount
            tvNeedPay.text = "¥" + bean?.amount
        } else {
            // The picker is refilled with the stored list, and the reply's coupon is passed along
            // as the current one.
            couponPickView?.setData(couponList, bean?.coupon)
            //有可用优惠券
            if (bean?.type == "discount") {
                //打折
                tvCoupon.text = "打" + bean?.coupon_discount + "折"
            } else {
                tvCoupon.text = "优惠" + bean?.coupon_discount + "元"
            }
            tvCoupon.setTextColor(Color.parseColor("#F5A623"))
            tvTotalPrice.text = "¥" + bean?.amount
            tvNeedPay.text = "¥" + bean?.amount
        }

    }

    /**
     * Must run before payBuryPoint, because mBean is lateinit; it also starts the coupon request
     * that leads to the price request.
     */
    override fun setData(detailBean: CoursePayBean) {
        hideLoadingDialog()

        mBean = detailBean
        // Kept so that setCouponList can preselect the coupon the order already names.
        mCoupon = detailBean.coupon

        tvCourseTitle.text = detailBean.title

        //课程价格
        tvPrice.text = "¥" + detailBean.price

        //总价
        tvTotalPrice.text = "¥" + detailBean.amount
        // A value of "none" makes the pay button call poorStudentPay and hides the channel chooser
        // further down.
        payment = detailBean.payment

        //课时
        if (TextUtils.equals(detailBean.type, "offline")) {
            tvTime.text = detailBean.duration
        } else {
            tvTime.text = "共" + detailBean.lesson_num + "节课"
        }

        //授课老师
        var teacher = ""
        // Each name is added after a space, so the text starts with a space whenever there is at
        // least one teacher.
        for (bean in detailBean.teachers) {
            teacher = teacher + " " + bean.truename
        }
        tvTeacher.text = teacher

        //需要支付
        tvNeedPay.text = "¥" + detailBean.amount

        //配送地址
        if (detailBean.is_send == 1) {
            //实物
            relAddress.visibility = View.VISIBLE
            // When the order carries no address id, addressId stays "" until one is picked through
            // onActivityResult.
            if (!TextUtils.isEmpty(detailBean.address?.address_id)) {
                //有地址传递过来
                tvAddress.visibility = View.GONE
                tvName.text = detailBean.address?.receive_name + "    " + detailBean.address?.receive_mobile
                tvAddressContent.text = detailBean.address?.detail_address
                addressId = detailBean.address.address_id
            } else {
                //显示添加地址提示
                tvAddress.visibility = View.VISIBLE
            }
        } else {
            relAddress.visibility = View.GONE
        }


        // The string "0" hides the in-app coupon row; any other value, including an empty one,
        // shows it.
        if ("0" == detailBean.inner_discount) {
            relInnerCoupon.visibility = View.GONE
        } else {
            //站内券抵扣
            relInnerCoupon.visibility = View.VISIBLE
            tvInnerCoupon.text = "优惠" + detailBean.inner_discount + "元"
        }


        //开始计时
        var l = System.currentTimeMillis() / 1000 - detailBean.created_time
        // The order expires 1800 seconds after created_time; the remaining time is 1800 minus
        // elapsed seconds. Example: created 600 s ago gives 1200. An order already older than
        // 1800 s starts at 0, so it shows as cancelled at once.
        mPresenter?.downTime(if ((1800 - l) <= 0) 0 else 1800 - l)

        //刷新优惠券列表
        mPresenter.getCouponList("unused", mBean.course_id.toString(), 1)


        // For "none" the channel chooser is hidden, matching the poorStudentPay branch in onClick.
        if (TextUtils.equals("none", detailBean.payment)) {
            linPayment.visibility = View.GONE
        } else {
            linPayment.visibility = View.VISIBLE
        }

    }

    override fun initPresenter(): BasePresenter<*, *> = CoursePayPresenter.newInstance()


    override fun initView(savedInstanceState: Bundle?) {

        //标题
        tvTitle.text = "确认订单"

        //获取订单编号
        sn = intent.getStringExtra("sn")
        // Closed again by setData or setOrderPrice when their replies arrive.
        showLoadingDialog()
        //请求网络
        mPresenter?.getCoursePayBean(sn)
        couponPickView = CouponPickView(this)
        couponPickView?.setOnItemChildClick(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast assumes the picker's adapter holds CouponBean items.
                var bean = adapter.getItem(position) as CouponBean
                if (view.id == R.id.tvSee) {
                    //开闭
                    bean.isOpen = !bean.isOpen
                    adapter.notifyItemChanged(position)
                } else if (view.id == R.id.tvUse) {
                    // Marks the tapped coupon and requests the price with its id; the loading
                    // dialog shown next is closed by setOrderPrice.
                    bean.isSelected = true
                    showLoadingDialog()
                    mPresenter.getOrderPrice(sn, bean.id)
                    couponPickView?.dismiss()
                }
            }
        })
        ivBack.setOnClickListener(this)
        ivWechatPay.setOnClickListener(this)
        ivPayOther.setOnClickListener(this)
        tvPay.setOnClickListener(this)
        relAddress.setOnClickListener(this)
        tvCoupon.setOnClickListener(this)

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                //返回
                var dialog = MyAlertDialog(this)
                dialog.setLeftTextColor(R.color.main_color)
                dialog.setRightTextColor(R.color.gray_A3A3A3)
                dialog.setLeftText("确定")
                dialog.setRightText("取消")
                dialog.setLeftOnClickListener(View.OnClickListener {
                    finish()
                })
                dialog.setRightOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                })
            }
            R.id.tvCoupon -> {
                //优惠券
                couponPickView?.show()
            }
            // itemClick true is passed to the address manager; the chosen address returns to
            // onActivityResult under ADD_ADDRESS.
            R.id.relAddress -> {
                //添加地址
                startNewActivityForResult(AddrMangerActivity::class.java, Bundle().apply {
                    putBoolean("itemClick", true)
                }, CommonConstants.ADD_ADDRESS)
            }
            R.id.tvPay -> {
                //点击支付
                //支付
                if (TextUtils.equals("none", payment)) {
                    //无中间渠道支付
                    mPresenter?.poorStudentPay(sn, addressId)
                } else {
                    //微信，其他支付方式支付
                    mPresenter.getPayMessage(sn, "wxpay", addressId, isWechatPay)
                }
                //支付按钮点击，埋点
                payBuryPoint()
            }
            R.id.ivWechatPay -> {
                //选择微信支付
                isWechatPay = 1
                ivWechatPay.setImageResource(R.mipmap.ic_dot_selected)
                ivPayOther.setImageResource(R.mipmap.ic_dot_unselected)
            }
            R.id.ivPayOther -> {
                //选择其他支付
                isWechatPay = 0
                ivWechatPay.setImageResource(R.mipmap.ic_dot_unselected)
                ivPayOther.setImageResource(R.mipmap.ic_dot_selected)
            }
        }
    }


    /**
     * 确认订单页面-立即支付按钮点击，埋点
     */
    private fun payBuryPoint() {
        // Any exception while building or sending the event is caught and printed, so tracking
        // cannot stop the pay flow.
        try {
            val properties = JSONObject()
            properties.put("course_id", mBean.course_id)
            properties.put("course_title", mBean.title)
            properties.put("is_multiple_subjects", mBean.is_group_lesson == 1)
            properties.put("is_study_free", mBean.is_poor_free == 1)
            properties.put("course_price", mBean.price)
            properties.put("order_id", mBean.sn)
            // "offline" maps to one label and every other type to the other.
            properties.put("course_type", if (mBean.type == "offline") "双师直播" else "满分特训")

            properties.put("amount", mBean.price)

            val teacherIds = JSONArray()
            val teacherNames = JSONArray()
            // Ids are stored as strings, so a null teacher entry gives the text "null" in both
            // arrays.
            for (i in 0 until mBean.teachers.size) {
                teacherIds.put(mBean.teachers[i]?.id.toString())
                teacherNames.put(mBean.teachers[i]?.truename)
            }
            properties.put("teacher_id", teacherIds)
            properties.put("teacher_name", teacherNames)

            properties.put("course_poor_buy", mBean.payment == "none")//是否是无中间渠道支付

            // Receiver name and address are read back from the views, so an address picked later
            // is included, while the phone comes from mBean's original address.
            val tvAddressContent = findViewById<TextView>(R.id.tvAddressContent)
            properties.put("receiver_address", tvAddressContent?.text.toString())
            val tvName = findViewById<TextView>(R.id.tvName)
            properties.put("receiver_name", tvName?.text.toString())
            properties.put("receiver_phone", mBean?.address?.receive_mobile)

            // Any exception from toFloat is caught below and drops the whole event.
            properties.put("order_actual_payment_amount", mBean.price.toFloat())

            SensorsDataAPI.sharedInstance().track("sylazo_app_pc_sylazo_ConcelOrder", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The back key builds the same confirm dialog as the back icon: the left button finishes, the
     * right one dismisses.
     */
    override fun onBackPressedSupport() {
        val dialog = MyAlertDialog(this)
        dialog.setLeftTextColor(R.color.main_color)
        dialog.setRightTextColor(R.color.gray_A3A3A3)
        dialog.setLeftText("确定")
        dialog.setRightText("取消")
        dialog.setLeftOnClickListener(View.OnClickListener {
            finish()
        })
        dialog.setRightOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CommonConstants.ADD_ADDRESS -> {
                // Only acted on when data is present and the result is RESULT_OK; a cancel keeps
                // the earlier address.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    tvAddress.visibility = View.GONE
                    relAddress.visibility = View.VISIBLE
                    // The extra must be a GetGoodAddrListBean under "address"; a null id is stored
                    // as "".
                    var bean = data.getSerializableExtra("address") as GetGoodAddrListBean
                    addressId = bean.id ?: ""
                    tvName.text = bean.receive_name + "    " + bean.receive_mobile
                    // Unlike setData, which shows only detail_address, this joins province, city,
                    // district and detail with spaces.
                    tvAddressContent.text = bean.province + " " + bean.city + " " + bean.district + " " + bean.detail_address
                }
            }
        }
    }

    /**
     * 收到关闭支付页面的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: CloseActivity) {
        // Only a close value of "pay" finishes this screen; other values are ignored here.
        if (event.close == "pay") {
            finish()
        }
    }
}
