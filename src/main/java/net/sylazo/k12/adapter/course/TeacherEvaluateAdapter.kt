/*
 * Binds one student evaluation per row: a circular avatar with a default image, the name, grade,
 * content, course title and creation time. The score string selects exactly one of three badges.
 */
package net.sylazo.k12.adapter.course

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.sdk.utils.GlideUtils

class TeacherEvaluateAdapter :
    BaseQuickAdapter<EvaluateBean, BaseViewHolder>(R.layout.item_teacher_evaluate) {
    override fun convert(helper: BaseViewHolder, item: EvaluateBean?) {
        GlideUtils.showCircleImage(
            mContext,
            item?.avatar,
            R.mipmap.ic_avatar_default,
            helper.getView<ImageView>(R.id.ivIcon))
        helper.setText(R.id.tvName, item?.nickname)
            .setText(R.id.tvClass, item?.user_grade.toString())
            .setText(R.id.tvContent, item?.content)
            .setText(R.id.tvCourseName, item?.course_title)
            .setText(R.id.tvDate, item?.create_time)

        // "好评" shows tvGood and "中评" shows tvMiddle; any other value, including null, falls
        // through to tvBad. Each branch sets all three badges, so a recycled row never keeps a
        // badge from its previous item.
        if (TextUtils.equals(item?.score, "好评")) {
            helper.setGone(R.id.tvGood, true)
                .setGone(R.id.tvMiddle, false)
                .setGone(R.id.tvBad, false)
        } else if (TextUtils.equals(item?.score, "中评")) {
            helper.setGone(R.id.tvGood, false)
                .setGone(R.id.tvMiddle, true)
                .setGone(R.id.tvBad, false)
        } else {
            helper.setGone(R.id.tvGood, false)
                .setGone(R.id.tvMiddle, false)
                .setGone(R.id.tvBad, true)
        }
    }
}
