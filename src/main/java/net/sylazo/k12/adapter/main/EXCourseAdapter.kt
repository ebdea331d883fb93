/*
 * Binds experience-course rows with a circular teacher photo, the first teacher, the course title
 * and the sign-up count; taps on the free-claim button go to the base adapter's child-click
 * listener.
 */
package net.sylazo.k12.adapter.main

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.sdk.utils.GlideUtils

/**
 * @des 体验课的适配器
 */
class EXCourseAdapter : BaseQuickAdapter<CourseListBean, BaseViewHolder>(R.layout.item_course_child_experience_item_layout) {
    override fun convert(helper: BaseViewHolder?, bean: CourseListBean?) {
        GlideUtils.showCircleImage(mContext, bean?.teacher_img, R.mipmap.course_default_img, helper?.getView<ImageView>(R.id.ivHeader))
        // Only the first teacher is shown, as name and school joined by two spaces; a null bean or
        // an empty teacher list shows 未知.
        if (bean?.teachers != null && bean.teachers.size > 0) {
            helper?.setText(R.id.tvTeacherName, bean.teachers[0].truename + "  " + bean.teachers[0].school)
        } else {
            helper?.setText(R.id.tvTeacherName, "未知")
        }
        helper?.setText(R.id.tvProject, bean?.title)
        helper?.setText(R.id.tvApplyNum, "已报名" + bean?.sold_num + "人")
        helper?.addOnClickListener(R.id.tvFreeRecive)
    }
}
