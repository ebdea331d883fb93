/*
 * Shows a course syllabus as chapters, each with its own nested lesson list. Every bind creates a
 * fresh LessonAdapter, passes it the current is_buy flag and the chapter's lessons, and forwards
 * its child clicks to lessonClickListener. setLessonListener must be called before any lesson
 * child is tapped, because reading the unset lateinit field throws. setIsBuy affects only chapters
 * bound after the call.
 */
package net.sylazo.k12.adapter.course

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CourseTableBean

class SyllabusAdapter : BaseQuickAdapter<CourseTableBean, BaseViewHolder>(R.layout.item_course_syllabus) {
    private lateinit var lessonClickListener: LessonClickListener
    private var is_buy: Boolean = false
    override fun convert(helper: BaseViewHolder?, item: CourseTableBean) {
        helper?.setText(R.id.tvTitle, item.title)
        val recyLesson = helper?.getView<RecyclerView>(R.id.recyLesson)

        val mLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // Auto-measure lets the inner list size itself to its lessons. Nested scrolling is
        // disabled below so that the outer list handles all scrolling.
        mLayoutManager.isAutoMeasureEnabled = true
        recyLesson?.layoutManager = mLayoutManager
        val lessonAdapter = LessonAdapter()
        lessonAdapter.setIsBuy(is_buy)
        recyLesson?.adapter = lessonAdapter
        lessonAdapter.setNewData(item.lesson)
        lessonAdapter.notifyDataSetChanged()
        recyLesson?.isNestedScrollingEnabled = false

        // is_open decides both whether the lesson list is shown and whether the arrow icon is the
        // up or the down variant.
        helper?.setGone(R.id.recyLesson, item.is_open)?.setImageResource(R.id.ivArrowStatus, if (item.is_open) R.mipmap.ic_arrow_gary_up
        else R.mipmap.ic_arrow_gray_down)


        lessonAdapter.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                lessonClickListener.setOnLessonClickListener(adapter, view, position)
            }
        })

    }

    /**
     * 课时点击
     */
    fun setLessonListener(listener: LessonClickListener) {
        this.lessonClickListener = listener
    }

    interface LessonClickListener {
        fun setOnLessonClickListener(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int)
    }

    fun setIsBuy(buy: Boolean) {
        this.is_buy = buy
    }

}
