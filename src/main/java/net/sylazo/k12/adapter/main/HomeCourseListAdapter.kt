/*
 * Binds the home course list, where each bean's itemViewType picks the row: 1 is a section title,
 * 2 or 3 an experience course, and anything else gets the base adapter's type, filled as a full
 * course card when that type is 0. Cards carry a price, a lesson count or duration, an optional
 * red badge, up to three teachers and generated tags. Badge taps go to onViewClickListener, and
 * other button taps go to the base adapter's child-click listener.
 */
package net.sylazo.k12.adapter.main

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ScreenUtils
import net.sylazo.k12.sdk.utils.SpUtils

class HomeCourseListAdapter : BaseQuickAdapter<CourseListBean, BaseViewHolder>(R.layout.item_recyclerview_main_course_list) {
    var onViewClickListener: OnViewClickListener? = null

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == 2) {
            return BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_experience_layout, null, false))

        } else if (viewType == 3) {
            return BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_home_experience_layout, null, false))

        } else if (viewType == 1) {
            return BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_course_child_title_layout, null, false))

        }
        return super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * The row type is read straight from the bean at that position, so any value other than 1, 2
     * or 3 falls back to the base adapter's type.
     */
    override fun getDefItemViewType(position: Int): Int {
        if (data[position].itemViewType == 2) {
            return 2
        } else if (data[position].itemViewType == 3) {
            return 3
        } else if (data[position].itemViewType == 1) {
            return 1
        }
        return super.getDefItemViewType(position)
    }

    override fun convert(helper: BaseViewHolder?, bean: CourseListBean?) {
        if (helper != null && helper.getItemViewType() == 0) {
            GlideUtils.showImage(mContext, bean?.teacher_img, R.mipmap.course_default_img, helper.getView<ImageView>(R.id.ivTeachers))
            // Prices containing 免费 are shown as is and others get a ¥ prefix, so "99" becomes
            // "¥99"; the poor-free label is visible only when is_poor_free is 1.
            helper.setText(R.id.tvTitle, bean?.title)?.setText(R.id.tvOnline, if (bean?.price?.contains("免费")!!) bean.price else "¥" + bean.price)?.setVisible(R.id.tvFreePoor, bean?.is_poor_free == 1)
            // Online courses show the lesson count, so 12 becomes "12节课", and keep tvOnlineShadow
            // visible; every other type shows the duration and removes that view.
            if (TextUtils.equals("online", bean?.type)) {
                helper.setText(R.id.tvRecordStage, bean?.lesson_num.toString() + "节课")
                helper.setGone(R.id.tvOnlineShadow, true)
            } else {
                helper.setText(R.id.tvRecordStage, bean?.duration)
                helper.setGone(R.id.tvOnlineShadow, false)
            }
            // The red badge appears only when is_fenxiao is "1", a non-empty token is stored and
            // getFrRzlm returns "1"; the else branch hides it again on reused holders.
            if (bean?.is_fenxiao == "1"
                    && SpUtils.getToken() != ""
                    && SpUtils.getFrRzlm() == "1") {
                helper.setVisible(R.id.redMoney, true)
                helper.getView<View>(R.id.redMoney).setOnClickListener {
                    onViewClickListener?.onClick(bean?.id)
                }
            } else {
                helper.setVisible(R.id.redMoney, false)
            }
            addTeachers(helper.getView(R.id.labelLayout), bean)
            addTag(helper.getView(R.id.llCourseType), bean)
        } else if (helper != null && (helper.getItemViewType() == 2 || helper.getItemViewType() == 3)) {
            GlideUtils.showImage(mContext, bean?.teacher_img, R.mipmap.course_default_img, helper.getView<ImageView>(R.id.ivHeader))
            helper.setText(R.id.tvProject, bean?.title)
            helper.setText(R.id.tvApplyNum, "已报名" + bean?.sold_num + "人")
            helper.setGone(R.id.tvApplyNum, false)
            // Any is_receive other than "1", null included, shows the free-claim label; both
            // branches set text and color because holders are reused.
            if (bean?.is_receive != "1") {
                helper.setText(R.id.tvFreeRecive, "免费领取")
                helper.setTextColor(R.id.tvFreeRecive, Color.parseColor("#fff5a623"))
            } else {
                helper.setText(R.id.tvFreeRecive, "已领取")
                helper.setTextColor(R.id.tvFreeRecive, Color.GRAY)
            }
            helper.addOnClickListener(R.id.tvFreeRecive)
            addTeachers(helper.getView(R.id.labelLayout), bean)
        } else if (helper != null && helper.getItemViewType() == 1) {
            // System-course titles get a 5dp top padding and all others get zero, which is set on
            // every bind so a reused title row keeps no stale padding.
            helper.getView<RelativeLayout>(R.id.rlItemLayout).setPadding(0,if(bean?.tabName=="系统课") ScreenUtils.dip2px(5f) else 0, 0,0)
            // The look-all button is visible only when isShowBtn is true and is removed otherwise.
            helper.setText(R.id.tvTitle, bean?.tabName)?.setGone(R.id.tvLookAll, bean!!.isShowBtn)?.addOnClickListener(R.id.tvLookAll)
        }

    }

    /**
     * 添加老师
     */
    private fun addTeachers(layout: LinearLayout?, bean: CourseListBean?) {
        // Clearing first stops a reused card from piling new teacher views on top of the previous
        // course's.
        layout?.removeAllViews()
        var rowSpace = 10
        var dotParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        dotParams.rightMargin = rowSpace
        dotParams.bottomMargin = rowSpace
        if (bean?.teachers != null && !bean.teachers.isEmpty()) {
            val size = bean.teachers.size
            // At most three teachers are shown: with five, only indices 0, 1 and 2 are inflated,
            // and each one after the first sits 8dp from its neighbor.
            for (i in 0..minOf(size, 3) - 1) {

                var teachersView = mLayoutInflater.inflate(R.layout.item_mycourse_teacher, null)
                val tvTeacherName = teachersView.findViewById<TextView>(R.id.tvTeacherName)
                val college = teachersView.findViewById<TextView>(R.id.tvCollege)
                tvTeacherName.setText(bean.teachers[i].truename)
                college.setText(bean.teachers[i].school)
                var layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(if (i != 0) ScreenUtils.dip2px(8f) else 0, 0, 0, 0)
                layout?.addView(teachersView, layoutParams)
            }
        }
    }

    /**
     * 添加tag
     */
    private fun addTag(layout: LinearLayout?, bean: CourseListBean?) {
        layout?.removeAllViews()
        if (layout != null) {
            // The layout was just cleared, so this course-type tag always comes first and never
            // gets a left margin.
            layout.addView(createTagView(if (bean?.type == "offline") "直播" else "录播", layout.getChildCount() != 0))
        }
        if (bean?.subject != null && !bean.subject.isEmpty()) {
            val size = bean.subject.size
            // Up to three subjects follow, each with an 8dp left margin, so a card holds at most
            // four tags.
            for (i in 0..minOf(size, 3) - 1) {
                if (layout != null) {
                    layout.addView(createTagView(bean.subject[i], layout.getChildCount() != 0))
                }
            }
        }
    }


    /**
     * Builds a small grey tag with 5dp by 2dp padding and 10sp text, adding an 8dp left margin
     * when isLeftMargin is set.
     */
    private fun createTagView(content: String?, isLeftMargin: Boolean): TextView {
        var textView = TextView(mContext)
        textView.setTextColor(Color.parseColor("#9B9B9B"))
        textView.setBackgroundResource(R.drawable.shape_course_type)
        textView.setPadding(ScreenUtils.dip2px(5f), ScreenUtils.dip2px(2f), ScreenUtils.dip2px(5f), ScreenUtils.dip2px(2f))
        textView.setTextSize(10f)
        textView.setText(content)
        var layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(if (isLeftMargin) ScreenUtils.dip2px(8f) else 0, 0, 0, 0)
        textView.setLayoutParams(layoutParams)
        return textView;
    }

    interface OnViewClickListener {
        fun onClick(courseId: String?)
    }

}
