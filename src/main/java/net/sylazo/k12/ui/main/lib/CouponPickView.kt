/*
 * Shows a list of coupons in a full-width Dialog pinned to the bottom of the screen. setData flags
 * the coupons whose code equals the selected one and hands the list to a BaseQuickAdapter, whose
 * convert fills each row. Taps on a row's tvSee and tvUse go to the listener set with
 * setOnItemChildClick. show and dismiss drive the dialog.
 */
package net.sylazo.k12.ui.main.lib

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CouponBean

/**
 * Bottom picker of the coupons usable on an order; item children tvSee (expand the scope) and
 * tvUse (pick) go to the listener set with setOnItemChildClick.
 */
class CouponPickView(activity: Context) {
    private val dialog = Dialog(activity)
    private val adapter = CouponPickAdapter()

    init {
        // Inflated with no parent, so the window size comes from the setLayout call below rather
        // than the layout root's attributes.
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_coupon_pick, null, false)
        val recyCoupon = view.findViewById<RecyclerView>(R.id.recyCoupon)
        recyCoupon.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyCoupon.adapter = adapter
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnItemChildClick(listener: BaseQuickAdapter.OnItemChildClickListener) {
        adapter.onItemChildClickListener = listener
    }

    /**
     * Marks the coupon the order price was computed with as selected.
     */
    fun setData(list: MutableList<CouponBean>?, selectedCoupon: String?) {
        // A null selectedCoupon clears every flag, so no row reads "已选".
        list?.forEach { it.isSelected = selectedCoupon != null && it.coupon == selectedCoupon }
        adapter.setNewData(list)
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private class CouponPickAdapter : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_coupon_pick) {
        override fun convert(helper: BaseViewHolder?, item: CouponBean?) {
            val discount = "discount" == item?.type
            // For a null item, isNullOrEmpty on the null chain is true and the all-courses text is
            // used, so item!! is only reached for a non-null item.
            val scope = if (item?.courses.isNullOrEmpty()) "适用范围：全部课程"
                    else "适用范围：" + item!!.courses.joinToString("、") { it.title }
            helper?.setText(R.id.tvCouponName, if (discount) "打折优惠券" else "减额优惠劵")
                    ?.setText(R.id.tvCouponValue, if (discount) item?.rate + "折" else "¥" + item?.rate)
                    ?.setText(R.id.tvCouponTime, "有效期为：" + item?.validity_time)
                    ?.setText(R.id.tvCouponDesc, scope)
                    ?.setGone(R.id.tvCouponDesc, item?.isOpen == true)
                    ?.setText(R.id.tvUse, if (item?.isSelected == true) "已选" else "使用")
                    ?.addOnClickListener(R.id.tvSee)
                    ?.addOnClickListener(R.id.tvUse)
        }
    }
}
