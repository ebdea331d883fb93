package net.sylazo.k12.ui.mine.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.sdk.utils.ResourcesUtils
import net.sylazo.k12.sdk.utils.ScreenUtils

class MyCouponListAdapter :
        BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_coupon_layout) {

    /**
     * Views are recycled, so every branch sets both texts and visibility to clear what a previous
     * coupon left behind.
     */
    override fun convert(helper: BaseViewHolder?, item: CouponBean?) {
        helper?.setText(R.id.tvCouponDiscount, item?.rate)
            ?.setText(R.id.tvCouponDiscountUnit, if ("discount" == item?.type) "折" else "¥")
            ?.setText(R.id.tvTitle, if ("discount" == item?.type) "打折优惠券" else "减额优惠劵")
            ?.setText(R.id.tvValidity, "有效期为：${item?.validity_time}")?.addOnClickListener(R.id.layoutTitle)?.addOnClickListener(R.id.tvUse)
        // A null course list counts as empty: the coupon fits all courses.
        if (item!!.courses.isNullOrEmpty()) {
            helper?.setText(R.id.tvSuitScope, "适用范围：全部课程")?.setGone(R.id.ivExpand, false)
        } else
            helper?.setText(R.id.tvSuitScope, "适用范围：指定课程")?.setGone(R.id.ivExpand, true)

       val linExpanded:LinearLayout? =  helper?.getView(R.id.llExpandContent)
       //动态加载适用课程列表
        linExpanded?.removeAllViews()
        if (!item.courses.isNullOrEmpty()) {
            for (course in item.courses) {
                val view = mLayoutInflater?.inflate(R.layout.item_coupon_course, null)
                var tvcourseTitle : TextView = view!!.findViewById<TextView>(R.id.tvTitle)
                // Each course row is 50dp tall, converted to pixels for the current screen
                // density.
                var linearLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(50.0f))
                tvcourseTitle.setText("指定课程：" + course?.title)
                linExpanded?.addView(view,linearLayoutParams)
            }
        }
        linExpanded?.setBackgroundResource(R.drawable.shape_coupon_expand_bac)

        // The expanded list shows only while isOpen is true.
        helper?.setGone(R.id.llExpandContent, item.isOpen)

        //可使用的背景图
        if ("unused" == (item.status)) {
            helper?.setBackgroundRes(R.id.linBg, R.mipmap.coupon_item_bac)
                ?.setTextColor(R.id.tvTitle, ResourcesUtils.getColor(R.color.white))
                ?.setTextColor(R.id.tvCouponDiscount, ResourcesUtils.getColor(R.color.white))
                ?.setTextColor(R.id.tvCouponDiscountUnit, ResourcesUtils.getColor(R.color.white))
                ?.setTextColor(R.id.tvValidity, ResourcesUtils.getColor(R.color.white))
                ?.setTextColor(R.id.tvSuitScope, ResourcesUtils.getColor(R.color.white))
                ?.setImageResource(R.id.ivExpand, if (item.isOpen) R.mipmap.coupon_item_arrow else R.mipmap.coupon_item_arrow_up)
                ?.setGone(R.id.linFeatures, true)
                ?.setGone(R.id.imgStatus, false)
        } else {
            //不可使用的背景图
            helper?.setBackgroundRes(R.id.linBg, R.mipmap.coupon_item_gray_bac)
                ?.setTextColor(R.id.tvTitle, ResourcesUtils.getColor(R.color.gray_A3A3A3))
                ?.setTextColor(R.id.tvCouponDiscount, ResourcesUtils.getColor(R.color.gray_A3A3A3))
                ?.setTextColor(R.id.tvCouponDiscountUnit, ResourcesUtils.getColor(R.color.gray_A3A3A3))
                ?.setTextColor(R.id.tvValidity, ResourcesUtils.getColor(R.color.gray_A3A3A3))
                ?.setTextColor(R.id.tvSuitScope, ResourcesUtils.getColor(R.color.gray_A3A3A3))
                ?.setImageResource(R.id.ivExpand,
                    if (item.isOpen) R.mipmap.ic_arrow_gray_down else R.mipmap.ic_arrow_gary_up
                )?.setImageResource(R.id.imgStatus, if ("used" == item.status) R.mipmap.coupon_item_is_useful else R.mipmap.coupon_item_is_overdue)
                ?.setGone(R.id.linFeatures, false)
                ?.setGone(R.id.imgStatus, true)
        }
    }
}
