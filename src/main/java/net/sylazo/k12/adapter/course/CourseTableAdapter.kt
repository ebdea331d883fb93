/*
 * Renders a course table as one row per week title, each holding a nested lesson list that is
 * shown or hidden by is_open. Lesson child clicks are forwarded to the LessonClickListener set on
 * this adapter.
 */
package net.sylazo.k12.adapter.course

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CourseTableBean

/**
 *
 * description：新课表
 * <br></br>
 *
 */

class CourseTableAdapter : BaseQuickAdapter<CourseTableBean, BaseViewHolder>(R.layout.item_course_table) {
    override fun convert(helper: BaseViewHolder?, item: CourseTableBean) {
        helper?.setText(R.id.tvWeekName, item.title)
        // A new layout manager and lesson adapter are built on every bind, so a recycled row never
        // keeps the previous week's lessons.
        val recyLesson = helper?.getView<RecyclerView>(R.id.recyLesson)
        val manager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        manager.isAutoMeasureEnabled = true
        recyLesson?.layoutManager = manager
        val lessonAdapter = CourseTableLessonAdapter()
        recyLesson?.adapter = lessonAdapter
        lessonAdapter.setNewData(item.lesson)
        lessonAdapter.notifyDataSetChanged()
        // Nested scrolling is off so the inner list grows to its content and only the outer list
        // scrolls.
        recyLesson?.isNestedScrollingEnabled = false
        helper?.setGone(R.id.recyLesson, item.is_open)
        helper?.setImageResource(R.id.ivArrowStatus, if (item.is_open) R.mipmap.ic_arrow_gary_up else R.mipmap.ic_arrow_gray_down)

        //点击事件
        lessonAdapter
                .setOnItemChildClickListener { adapter, view, position ->
                    lessonClickListener.setOnLessonClickListener(adapter, view, position)
                }

    }

    /**
     * Must be set through setLessonListener before any lesson child is clicked; otherwise reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var lessonClickListener: LessonClickListener

    fun setLessonListener(listener: LessonClickListener) {
        this.lessonClickListener = listener
    }

    interface LessonClickListener {
        fun setOnLessonClickListener(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int)
    }

}
