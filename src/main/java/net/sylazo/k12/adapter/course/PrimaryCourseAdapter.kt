/*
 * Binds each TeacherCourseListBean to a course card in a RecyclerView list. convert fills the
 * fixed views directly, then rebuilds two rows of dynamic children. addTeachers inflates up to
 * three teacher entries, and addTag fills a tag row through createTagView. Both helpers clear
 * their layout first because view holders are recycled, and children from the previously bound
 * course would otherwise stay on screen.
 */
package net.sylazo.k12.adapter.course

import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.TeacherCourseListBean
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ScreenUtils

class PrimaryCourseAdapter :
    BaseQuickAdapter<TeacherCourseListBean, BaseViewHolder>(R.layout.item_recyclerview_main_course_list) {
    override fun convert(helper: BaseViewHolder?, item: TeacherCourseListBean?) {
        GlideUtils.showImage(
            mContext,
            item?.teacher_img,
            R.mipmap.course_default_img,
            helper?.getView(R.id.ivTeachers)
        )
        helper?.apply {
            // The price gets a "¥" prefix unless the string already contains "免费", in which case
            // it is shown as is. tvFreePoor is shown only when is_poor_free is 1; otherwise
            // setGone removes it from the layout.
            setText(R.id.tvTitle, item?.title)
                ?.setText(
                    R.id.tvPrice,
                    if (item?.price?.contains("免费")!!) item.price else "¥${item.price}"
                )
                ?.setGone(R.id.tvFreePoor, item?.is_poor_free == 1)
        }
        // Courses of type "online" show the lesson count with "节课" appended and reveal tvTag.
        // Every other type, including a null item, shows the raw duration string and hides tvTag.
        when (TextUtils.equals("online", item?.type)) {
            true -> {
                helper?.setText(R.id.tvDuration, "${item?.lesson_num}节课")?.setGone(R.id.tvTag, true)
            }
            else -> {
                helper?.setText(R.id.tvDuration, item?.duration)?.setGone(R.id.tvTag, false)
            }
        }
        addTeachers(helper?.getView<LinearLayout>(R.id.labelLayout), item)

        addTag(helper?.getView<LinearLayout>(R.id.llCourseType), item)
    }


    /**
     * 加载老师标签
     */
    private fun addTeachers(
        layout: LinearLayout?,
        bean: TeacherCourseListBean?
    ) {

        layout?.removeAllViews()

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.rightMargin = 10
        layoutParams.bottomMargin = 10
        if (bean?.teachers != null && bean.teachers!!.isNotEmpty()) {

            val size = bean.teachers!!.size

            // The loop is capped at three entries. With five teachers, size is 5 and indexes 0 to
            // 2 are shown; with two teachers, both are shown.
            for (index in 0 until if (size < 3) size else 3) {
                val view = mLayoutInflater!!.inflate(R.layout.item_mycourse_teacher, null)
                val nameTv = view.findViewById<TextView>(R.id.tvTeacherName)
                val collegeTv = view.findViewById<TextView>(R.id.tvCollege)

                nameTv.text = bean.teachers!![index].truename
                collegeTv.text = bean.teachers!![index].school

                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Only the first entry sits flush left; each later one gets an 8dp left gap.
                layoutParams.setMargins(if (index == 0) 0 else ScreenUtils.dip2px(8f), 0, 0, 0)
                layout?.addView(view, layoutParams)
            }

        }
    }


    /**
     * 动态标签
     */
    private fun addTag(layout: LinearLayout?, bean: TeacherCourseListBean?) {
        layout?.removeAllViews()
        // The first tag is added while the layout is still empty, so childCount is 0 and the tag
        // gets no left margin. Every later tag sees a non-zero count and gets the 8dp gap. Type
        // "offline" yields "直播", and any other type yields "录播".
        layout?.addView(createTagView(if (bean?.type == "offline") "直播" else "录播", layout.childCount != 0))

        // Example: type "offline", subjects [a, b, c, d] and sold_num 12 produce "直播", a, b, c,
        // "12人已报名". Subjects after the third are dropped.
        if (bean?.subject != null && bean.subject.isNotEmpty()) {
            val size = bean.subject.size
            for (index in 0 until if (size < 3) size else 3) {
                layout?.addView(createTagView(bean.subject[index], layout.childCount != 0))
            }
        }

        // 显示报名人数
        if (bean?.sold_num != 0) {
            layout?.addView(createTagView("${bean?.sold_num}人已报名", layout.childCount != 0))
        }
    }

    /**
     * 创建一个标签
     */
    private fun createTagView(content: String, isLeftMargin: Boolean): TextView {
        // Builds one tag label: #9B9B9B text at 10sp with the shape_course_type background. It has
        // 5dp horizontal and 2dp vertical padding, wraps its content, and gets an 8dp left margin
        // only when isLeftMargin is true.
        val view = TextView(mContext)
        view.setTextColor(Color.parseColor("#9B9B9B"))
        view.setBackgroundResource(R.drawable.shape_course_type)
        view.setPadding(
            ScreenUtils.dip2px(5f),
            ScreenUtils.dip2px(2f),
            ScreenUtils.dip2px(5f),
            ScreenUtils.dip2px(2f)
        )
        view.textSize = 10f
        view.text = content

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(if (isLeftMargin) ScreenUtils.dip2px(8f) else 0, 0, 0, 0)
        view.layoutParams = params
        return view
    }
}
