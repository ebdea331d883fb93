/*
 * Binds each course evaluation entry to the item_course_evaluate row. The nickname, score,
 * creation time and content go into four text views. The avatar URL is passed to
 * GlideUtils.showCircleImage together with a fallback mipmap and the ivHeader view.
 */
package net.sylazo.k12.adapter.mycourse

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.sdk.utils.GlideUtils

class EvaluateAdapter : BaseQuickAdapter<EvaluateBean, BaseViewHolder>(R.layout.item_course_evaluate) {

    /**
     * 填充评价条目的值
     */
    override fun convert(helper: BaseViewHolder?, item: EvaluateBean?) {
        helper?.setText(R.id.tvEvaluateUser, item?.nickname)
        helper?.setText(R.id.tvEvaluate, item?.score)
        helper?.setText(R.id.tvEvaluateTime, item?.create_time)
        helper?.setText(R.id.tvContent, item?.content)
        GlideUtils.showCircleImage(mContext, item?.avatar, R.mipmap.img_distribution_identity_header, helper?.getView<ImageView>(R.id.ivHeader))
    }

}
