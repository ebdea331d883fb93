/*
 * Lists grades on the home page, coloring the selected one red and every other one dark. A tap
 * does not change the selection here. Instead it posts a grade-click event over RxBus carrying the
 * grade id, the name and a callback, and calling that callback redraws all rows from the current
 * isSelected flags.
 */
package net.sylazo.k12.adapter.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.lang.ref.WeakReference

import net.sylazo.k12.R
import net.sylazo.k12.event.MainGradeClickEvent
import net.sylazo.k12.model.bean.GradeBean
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.utils.ResourcesUtils

/**
 * @des 主页年级列表adapter
 */
class GradeAdapter(context: WeakReference<Context>, var mList: List<GradeBean>) : RecyclerView.Adapter<GradeAdapter.GradeHolder>() {
    //上下文
    private var mContext: Context? = context.get()

    /**
     * 创建一个viewholder，该任务回调用来创建一个viewholder，并且初始化其值
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GradeHolder {
        // Inflating against the parent without attaching keeps the row layout's own layout params;
        // RecyclerView attaches the view itself later.
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_recyclerview_main_grade, parent, false)
        return GradeHolder(view)
    }

    /**
     * 返回data的列表
     */
    override fun getItemCount(): Int = mList.size

    /**
     * 该方法可以复用已经存在的viewhold并且重新指定holder的数据
     */
    override fun onBindViewHolder(holder: GradeHolder, position: Int) {
        holder.bind(mList[position])
    }

    inner class GradeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: GradeBean) {
            itemView.findViewById<TextView>(R.id.tvGrade).text = bean.grade_name
            // Both branches set the color because holders are reused, so a row must not keep a
            // previous grade's red.
            if (bean.isSelected) {
                itemView.findViewById<TextView>(R.id.tvGrade).setTextColor(ResourcesUtils.getColor(R.color.red_F40000))
            } else {
                itemView.findViewById<TextView>(R.id.tvGrade).setTextColor(ResourcesUtils.getColor(R.color.black_222222))
            }
            itemView.setOnClickListener {
                RxBus.get().send(MainGradeClickEvent(bean.grade_id, bean.grade_name, object : ResetGradeListListener {
                    override fun endReset() {
                        // Rebinds every row so the highlight follows whatever isSelected values
                        // the grade list now holds.
                        notifyDataSetChanged()
                    }
                }))
            }
        }

    }

    interface ResetGradeListListener {
        fun endReset()
    }

}
