/*
 * Binds each order record to a row of the order list: cover image, title, a price label chosen by
 * payment status, a count line and a status/action pair chosen by type and status, and a row of
 * small tag views. convert runs for every bound row and calls addTag, which clears the tag
 * container and refills it through createTagView. The tvGo button is registered as a child-click
 * target, so its taps reach the host's item-child listener rather than the row click.
 */
package net.sylazo.k12.ui.mine.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.OrderBean
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ScreenUtils

class OrderListAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_order) {
    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        helper?.addOnClickListener(R.id.tvGo)
        val iv = helper?.getView<ImageView>(R.id.iv)
        GlideUtils.showImage(mContext, item?.cover, R.mipmap.iv_default, iv)
        helper?.setText(R.id.tvTitle, item?.title)
        // Only status "paid" gets the first label; every other status, null included, gets the
        // second.
        helper?.setText(R.id.tvPriceUnit, if (item?.status == "paid") "实付款：" else "需付款：")
        // String concatenation prints a null price as "¥null".
        helper?.setText(R.id.tvPrice, "¥" + item?.price)
        // 2131297024 is only shown for recorded courses
        if ("offline" == item?.type) {
            // For "offline" orders the count shows the duration as text, and a null duration shows
            // as "null".
            helper?.setText(R.id.tvNum, "${item?.duration}")
            helper?.setGone(2131297024, false)
        } else {
            // The safe call makes lesson_num nullable, and toString on null yields "null", so a
            // missing count reads "null" followed by the unit.
            helper?.setText(R.id.tvNum, item?.lesson_num.toString() + "节课")
            helper?.setGone(2131297024, true)
        }
        // The second argument of setGone is a visibility flag, so tvPoor is shown only when
        // is_poor_free is exactly "1".
        helper?.setGone(R.id.tvPoor, ("1" == item?.is_poor_free))
        // A status outside these three leaves tvStatus and tvGo with whatever text the recycled
        // row or the layout already held.
        when (item?.status) {
            "created" -> {
                helper?.setText(R.id.tvStatus, "待支付")
                helper?.setText(R.id.tvGo, "立即付款")
            }
            "paid" -> {
                helper?.setText(R.id.tvStatus, "已支付")
                helper?.setText(R.id.tvGo, "去学习")
            }
            "cancelled" -> {
                helper?.setText(R.id.tvStatus, "已取消")
                helper?.setText(R.id.tvGo, "再次购买")
            }
        }
        addTag(helper?.getView(R.id.llCourseType), item)
    }

    /**
     *课程类型标签显示
     * */
    private fun addTag(layout: LinearLayout?, bean: OrderBean?) {
        // Rows are recycled, so old tags are removed first; without this each rebind would append
        // more tags.
        layout?.removeAllViews()
        // The type tag goes in while the container is empty, so childCount is 0 and it gets no
        // left margin; every later tag gets the 8dp gap.
        layout?.addView(createTagView(if (bean?.type == "offline") "直播" else "录播", layout.childCount != 0))
        bean?.subject?.let {
            if (it.isNotEmpty()) {
                val size = it.size
                // At most three subjects are shown: with five subjects only indices 0 to 2 are
                // added, giving four tags with the type tag.
                for (i in 0 until minOf(size, 3)) {
                    layout?.addView(createTagView(it[i], layout.childCount != 0))
                }
            }
        }
    }

    /**
     *生成布局标签
     * */
    private fun createTagView(content: String, isLeftMargin: Boolean): TextView {
        // Builds a grey 10sp label on the shared course-type background, padded 5dp horizontally
        // and 2dp vertically.
        val textView = TextView(mContext)
        textView.setTextColor(Color.parseColor("#9B9B9B"))
        textView.setBackgroundResource(R.drawable.shape_course_type)
        textView.setPadding(ScreenUtils.dip2px(5f), ScreenUtils.dip2px(2f), ScreenUtils.dip2px(5f), ScreenUtils.dip2px(2f))
        textView.textSize = 10f
        textView.text = content
        val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        param.setMargins(if (isLeftMargin) ScreenUtils.dip2px(8f) else 0, 0, 0, 0)
        textView.layoutParams = param
        return textView
    }
}
