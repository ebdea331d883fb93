/*
 * Binds the user's course cards, with the look chosen by a type string given at construction. When
 * that string is "expired", convert greys out text, buttons, cover and progress bar and registers
 * no click listeners; otherwise it registers listeners for evaluate, join-class and file-download
 * and uses active colours. Each bind clears and rebuilds two label rows, one with up to three
 * inflated teacher views and one with up to three subject tags from createTagView.
 */
package net.sylazo.k12.adapter.course

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.sylazo.k12.R
import net.sylazo.k12.model.bean.MyCourseBean
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ResourcesUtils
import net.sylazo.k12.sdk.utils.ScreenUtils

/**
 * 我的课程
 */
class MyCourseListAdapter(type: String) : BaseQuickAdapter<MyCourseBean, BaseViewHolder>(R.layout.item_mycourse) {

    /**
     * Fixed from the constructor; each comparison with "expired" reads it.
     */
    private var mType: String = ""

    init {
        mType = type
    }

    override fun convert(helper: BaseViewHolder?, item: MyCourseBean) {
        // Expired rows register no child click listeners, so their buttons show but do not reach
        // the host's child-click handler.
        if (TextUtils.equals(mType, "expired")) {
            helper?.setTextColor(R.id.tvTitle, Color.parseColor("#E2E2E2"))
                ?.setTextColor(R.id.tvEvaluate, Color.parseColor("#E2E2E2"))
                ?.setTextColor(R.id.tvFileDownload, Color.parseColor("#E2E2E2"))
                ?.setTextColor(R.id.tvJoinClass, Color.parseColor("#E2E2E2"))
                ?.setTextColor(R.id.tvType, Color.parseColor("#E2E2E2"))
                ?.setBackgroundRes(R.id.tvEvaluate, R.drawable.shape_study_gary)
                ?.setBackgroundRes(R.id.tvFileDownload, R.drawable.shape_study_gary)
                ?.setBackgroundRes(R.id.tvJoinClass, R.drawable.shape_study_gary)
        } else {
            // The evaluate colour and background set earlier in this chain are replaced by the
            // later is_eval calls, so an evaluated course shows a grey evaluate button.
            helper?.addOnClickListener(R.id.tvEvaluate)
                ?.addOnClickListener(R.id.tvJoinClass)
                ?.addOnClickListener(R.id.tvFileDownload)
                ?.setTextColor(R.id.tvTitle, Color.parseColor("#222222"))
                ?.setTextColor(R.id.tvEvaluate, Color.parseColor("#F5A623"))
                ?.setTextColor(R.id.tvFileDownload, Color.parseColor("#F5A623"))
                ?.setTextColor(R.id.tvJoinClass, Color.parseColor("#F5A623"))
                ?.setTextColor(R.id.tvType, Color.parseColor("#9B9B9B"))
                ?.setBackgroundRes(R.id.tvEvaluate, R.drawable.shape_study_orange)
                ?.setBackgroundRes(R.id.tvFileDownload, R.drawable.shape_study_orange)
                ?.setBackgroundRes(R.id.tvJoinClass, R.drawable.shape_study_orange)
                ?.setTextColor(
                    R.id.tvEvaluate, Color.parseColor(
                        if (item.is_eval == 1)
                            "#E2E2E2"
                        else
                            "#F5A623"
                    )
                )
                ?.setBackgroundRes(
                    R.id.tvEvaluate, if (item.is_eval == 1) {
                        R.drawable.shape_study_gary
                    } else {
                        R.drawable.shape_study_orange
                    }
                )
        }

        // ivExpired is visible only for the expired type; tvJoinClass reads 查看课表 for type
        // "offline" and 开始学习 for every other type.
        helper?.setGone(R.id.ivExpired, mType == "expired")
            ?.setText(R.id.tvTitle, item.title)
            ?.setText(R.id.tvType, item.type_name)
            ?.setText(R.id.tvDesc, "该课程将于" + item.down_time + "下架，请抓紧时间学习呦！")
            ?.setText(R.id.tvProgress, item.learn_process)
            ?.setText(R.id.tvEvaluate, if (item.is_eval == 1) "已评价" else "评价")
            ?.setText(R.id.tvJoinClass, if (TextUtils.equals("offline", item.type)) "查看课表" else "开始学习")

        val ivCover = helper?.getView<ImageView>(R.id.ivCover)
        GlideUtils.showImage(
            mContext,
            item.teacher_img,
            R.mipmap.course_default_img,
            ivCover
        )
        //学习进度
        val pbBar = helper?.getView<ProgressBar>(R.id.pbBar)
        // learn_rate is written straight to the bar, so it is read on the bar's max scale.
        pbBar?.progress = item.learn_rate

        // Both branches set alpha and drawable, so a reused view never keeps the look from its
        // previous row.
        if (mType == "expired") {
            ivCover?.alpha = 0.4f
            pbBar?.progressDrawable = ResourcesUtils.getDrawable(R.drawable.progress_bar_study_gary)
        } else {
            ivCover?.alpha = 1.0f
            pbBar?.progressDrawable = ResourcesUtils.getDrawable(R.drawable.progress_bar_study)
        }

        val labelLayout = helper?.getView<LinearLayout>(R.id.labelLayout)
        // Rows are reused, so old teacher views are removed before new ones are added to avoid
        // duplicates.
        labelLayout?.removeAllViews()
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.rightMargin = ScreenUtils.dip2px(10F)
        layoutParams.bottomMargin = ScreenUtils.dip2px(10F)
        // The !! means a null teachers list throws here rather than showing no teachers.
        val teachers = item.teachers!!
        val size = teachers.size
        // Only indices 0 to 2 add a view; five teachers give three labels, and an empty list gives
        // none.
        for (i in 0 until size) {
            if (i < 3) {
                val view = mLayoutInflater.inflate(R.layout.item_mycourse_teacher, null)
                val nameTextView = view.findViewById<TextView>(R.id.tvTeacherName)
                val collegeTextView = view.findViewById<TextView>(R.id.tvCollege)
                if (TextUtils.equals(mType, "expired")) {
                    nameTextView.setBackgroundResource(R.drawable.shape_teacher_name_bg_gary)
                    collegeTextView.setTextColor(Color.parseColor("#E2E2E2"))
                    nameTextView.setTextColor(Color.parseColor("#E2E2E2"))
                } else {
                    nameTextView.setBackgroundResource(R.drawable.shape_teacher_name_bg)
                    collegeTextView.setTextColor(Color.parseColor("#333333"))
                    nameTextView.setTextColor(Color.parseColor("#FDC830"))
                }
                nameTextView.text = teachers[i].truename
                collegeTextView.text = teachers[i].school
                labelLayout?.addView(view, layoutParams)
            }
        }

        val labelTypeLayout = helper?.getView<LinearLayout>(R.id.llCourseType)

        labelTypeLayout?.removeAllViews()
        // subject is split on commas and only the first three parts become tags; "数学,英语" gives two
        // tags and an empty string gives none.
        if (!TextUtils.isEmpty(item.subject)) {
            val split = item.subject.split(",")
            for (i in split.indices) {
                if (i < 3) {
                    labelTypeLayout?.addView(createTagView(split[i]))
                }
            }
        }
    }


    /**
     * Builds one tag view in code, greyed for expired courses, with the same background for both
     * types.
     */
    private fun createTagView(content: String?): TextView {
        val tv = TextView(mContext)
        if (TextUtils.equals(mType, "expired")) {
            tv.setTextColor(Color.parseColor("#E2E2E2"))
        } else {
            tv.setTextColor(Color.parseColor("#9B9B9B"))
        }
        tv.setBackgroundResource(R.drawable.shape_course_type)
        // Padding of 6dp left and right and 2dp top and bottom is converted to pixels with dip2px.
        tv.setPadding(
            ScreenUtils.dip2px(6f),
            ScreenUtils.dip2px(2f),
            ScreenUtils.dip2px(6f),
            ScreenUtils.dip2px(2f)
        )
        tv.textSize = 10f
        tv.text = content
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Only a left margin is set, so each tag is spaced 8dp from the view before it.
        params.setMargins(ScreenUtils.dip2px(8f), 0, 0, 0)
        tv.layoutParams = params
        return tv
    }
}
