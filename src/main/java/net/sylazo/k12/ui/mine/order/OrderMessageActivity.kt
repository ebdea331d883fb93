/*
 * Shows the details of one order. initView asks the presenter for the order named by the intent
 * extra "sn", and the result arrives in the view callback getOrderMessage. That callback fills the
 * text views, maps the status codes to labels and hands the teacher list to OrderTeacherAdapter.
 * The pay time and the payment method are shown only for paid orders. Both timestamps go through
 * format, which turns epoch seconds into "yyyy-MM-dd HH:mm" text.
 */
package net.sylazo.k12.ui.mine.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_order_message.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.mine.order.OrdeMessageContract
import net.sylazo.k12.model.bean.OrderMessageBean
import net.sylazo.k12.presenter.mine.order.OrderMessagePresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.ui.mine.adapter.OrderTeacherAdapter

/**
 * Detail of the order with extra "sn": status, course, amounts, times and its teachers.
 */
class OrderMessageActivity : BaseMVPCompatActivity<OrdeMessageContract.Presenter, OrdeMessageContract.Model>(),
        OrdeMessageContract.View {

    override fun getLayoutId(): Int = R.layout.activity_order_message

    override fun initPresenter(): BasePresenter<*, *> = OrderMessagePresenter.getInstance()

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "订单详情"
        ivBack.setOnClickListener { finish() }
        rvTeacher.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off for the teacher list, so the list does not run its own
        // nested scroll with a scrolling parent.
        rvTeacher.isNestedScrollingEnabled = false
        // getStringExtra gives null when "sn" is absent, and that null is passed to the presenter
        // unchanged.
        mPresenter.getOrderMessage(intent.getStringExtra("sn"))
    }

    override fun getOrderMessage(list: OrderMessageBean) {
        // The three known codes get labels. Any other status is shown raw, so "refunded" would
        // appear as "refunded".
        tvOrderStatus.text = when (list.status) {
            "created" -> "待支付"
            "paid" -> "已支付"
            "cancelled" -> "已取消"
            else -> list.status
        }
        tvOrderTitle.text = list.title
        tvOrderPrice.text = "课程价格：¥${list.price}"
        // A null coupon discount is shown as ¥0.
        tvOrderDiscount.text = "优惠：¥${list.coupon_discount ?: "0"}"
        tvOrderAmount.text = "实付款：¥${list.amount}"
        tvOrderSn.text = "订单编号：${list.sn}"
        tvOrderTime.text = "下单时间：${format(list.created_time)}"
        tvOrderPayTime.text = "支付时间：${format(list.paid_time)}"
        // Only the value "wechat" gets the WeChat Pay label. Any other value is shown as it is,
        // and null is shown as an empty string.
        tvOrderPayment.text = "支付方式：${if (list.payment == "wechat") "微信支付" else list.payment ?: ""}"
        // Pay time and payment method are hidden unless the status is exactly "paid".
        val paid = list.status == "paid"
        tvOrderPayTime.visibility = if (paid) View.VISIBLE else View.GONE
        tvOrderPayment.visibility = if (paid) View.VISIBLE else View.GONE
        // A null teacher list is treated as empty, which hides the label and gives the adapter no
        // rows.
        val teachers = list.teachers ?: emptyList()
        tvTeacherLabel.visibility = if (teachers.isEmpty()) View.GONE else View.VISIBLE
        rvTeacher.adapter = OrderTeacherAdapter(teachers, this)
    }

    /** seconds since the epoch → date and time; 0 or empty → "" */
    private fun format(seconds: Any?): String {
        // Takes any value whose text parses as a Long. For example, 1500000000 becomes
        // Date(1500000000000), because Date takes milliseconds. Null or non-integer text such as
        // "12.5" falls back to 0, which gives "". The default time zone applies.
        val value = seconds?.toString()?.toLongOrNull() ?: 0L
        return if (value <= 0) "" else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(value * 1000))
    }
}
