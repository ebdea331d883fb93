/*
 * Lists a course's teachers with name, school and round avatar; tapping a teacher's block opens
 * TeacherActivity for that teacher's id. The adapter keeps its own list, filled once from the
 * constructor argument.
 */
package net.sylazo.k12.adapter.course

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CourseDetailBean
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.ui.course.TeacherActivity

/**
 *
 * description：课程详情-授课老师信息适配器
 * <br></br>
 *
 */
class CourseTeacherAdapter(context: Context, mList: MutableList<CourseDetailBean.TeachersBean>)
    :RecyclerView.Adapter<CourseTeacherAdapter.TeacherHolder>(){
    /**
     * Holds its own copy of the references passed in, so later changes to the caller's list do not
     * show; nothing here updates it after init.
     */
    private var mList: MutableList<CourseDetailBean.TeachersBean> = ArrayList()
    private var mContext: Context = context

    init {
        this.mList.addAll(mList)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_course_teacher, parent, false)
        return TeacherHolder(view)
    }

    override fun getItemCount(): Int {
       return mList.size
    }

    override fun onBindViewHolder(holder: TeacherHolder, position: Int) {
        holder.bindDatas(mList[position])
    }




    /**
     * Inner so bindDatas can reach the adapter's mContext for image loading and starting the
     * activity.
     */
    inner class TeacherHolder(item: View) : RecyclerView.ViewHolder(item) {


        fun bindDatas(teacher: CourseDetailBean.TeachersBean) {
            // Views are looked up on every bind rather than kept in the holder.
            val tvTeacher1Name = itemView.findViewById<TextView>(R.id.tvTeacher1Name)
            tvTeacher1Name.text = teacher.truename

            val tvSchool1 = itemView.findViewById<TextView>(R.id.tvSchool1)
            tvSchool1.text = teacher.school

            val ivTeacher1Avatar = itemView.findViewById<ImageView>(R.id.ivTeacher1Avatar)
            GlideUtils.showCircleImage(mContext, teacher.avatar, R.mipmap.ic_avatar_default, ivTeacher1Avatar)

            val rel1 = itemView.findViewById<LinearLayout>(R.id.rel1)
            // The listener is replaced on each bind, so a recycled row opens the teacher it
            // currently shows.
            rel1.setOnClickListener {
                TeacherActivity.newInstance(mContext,teacher.id)
            }
        }
    }
}
