/*
 * Lists teachers with a circular avatar, name, school and course title. Each row also has an
 * evaluate button whose text, look and clickability depend on is_eval.
 */
package net.sylazo.k12.adapter.course

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.TeacherListBean
import net.sylazo.k12.sdk.utils.GlideUtils

class TeacherListAdapter :BaseQuickAdapter<TeacherListBean,BaseViewHolder>(R.layout.item_teacher_list) {
    override fun convert(helper: BaseViewHolder?, item: TeacherListBean?) {

        // Taps on tvEvaluate go to the adapter's item-child click listener. Clickability is set
        // after this call further down, so the value for each item is the one that remains.
        helper?.addOnClickListener(R.id.tvEvaluate)
        val tvEvaluate = helper?.getView<TextView>(R.id.tvEvaluate)

        helper?.setText(R.id.tvName, item?.truename)
        helper?.setText(R.id.tvCollege, item?.school)
        helper?.setText(R.id.tvTitle, item?.course_title)

        val view = helper?.getView<ImageView>(R.id.ivIcon)
        GlideUtils.showCircleImage(mContext, item?.avatar, R.mipmap.ic_avatar_default, view)

        // An is_eval of 1 turns the button into "已评价", with the shape_study_gary background and
        // gray_A3A3A3 text, and makes it non-clickable. Any other value, null included, restores
        // "对TA评价". Both branches set clickability because the view may be recycled from a row in
        // the other state.
        if (item?.is_eval == 1){
            helper?.setText(R.id.tvEvaluate,"已评价")
                ?.setBackgroundRes(R.id.tvEvaluate,R.drawable.shape_study_gary)
                ?.setTextColor(R.id.tvEvaluate,mContext.resources.getColor(R.color.gray_A3A3A3))
            tvEvaluate?.isClickable = false
        }else{
            helper?.setText(R.id.tvEvaluate,"对TA评价")
                ?.setBackgroundRes(R.id.tvEvaluate,R.drawable.shape_study_red)
                ?.setTextColor(R.id.tvEvaluate,mContext.resources.getColor(R.color.main_color))
            tvEvaluate?.isClickable = true
        }
    }
}
