/*
 * Binds one lesson row: a numbered title, a learning-progress icon, a time text and either a play
 * button or a live-status text, all chosen from string codes in the lesson data. Clicks on the
 * play button and status text are registered here for the parent adapter's child click listener.
 */
package net.sylazo.k12.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CourseTableBean

class CourseTableLessonAdapter : BaseQuickAdapter<CourseTableBean.LessonBean, BaseViewHolder>(R.layout.item_course_table_lesson) {
    override fun convert(helper: BaseViewHolder?, item: CourseTableBean.LessonBean?) {
        // With seq 3 and title "Intro" the row reads "课时3：Intro".
        helper?.setText(R.id.tvLessonTitle, "课时${item?.seq}：${item?.title}")
                ?.addOnClickListener(R.id.ivPlay)
                ?.addOnClickListener(R.id.tvLiveStatus)

        // Progress codes other than "0", "1" and "2" set no icon, leaving the recycled one.
        when (item?.learn_process) {
            "0" -> helper?.setImageResource(R.id.ivProcess, R.mipmap.icon_null)
            "1" -> helper?.setImageResource(R.id.ivProcess, R.mipmap.icon_half)
            "2" -> helper?.setImageResource(R.id.ivProcess, R.mipmap.icon_full)
        }

        // toInt throws on a non-numeric live_status; a null one gives null, so no time text is
        // set.
        val status = item?.live_status?.toInt()
        // Statuses 1 to 4 show the bare time, while 0 and 5 prefix it with "时长：".
        if (status == 1 || status == 2 || status == 3 || status == 4) {
            helper?.setText(R.id.tvTime, item?.course_time)
        }else if (status == 0||status == 5){
            helper?.setText(R.id.tvTime,"时长："+item?.course_time)
        }

        // Statuses 2, 4 and 5 (a recorded lesson) show the play button; all others show a status
        // text instead.
        if (item?.live_status?.toInt() == 2||item?.live_status?.toInt()==4||item?.live_status?.toInt()==5){
            helper?.setGone(R.id.ivPlay,true)
                    ?.setGone(R.id.tvLiveStatus,false)
        }else{
            helper?.setGone(R.id.ivPlay,false)
                    ?.setGone(R.id.tvLiveStatus,true)

            // Only 0, 1 and 3 set that text, so other statuses keep the text left from a recycled
            // view.
            if (item?.live_status?.toInt() == 1){
                helper?.setText(R.id.tvLiveStatus,"等待直播")
            }else if (item?.live_status?.toInt() == 3){
                helper?.setText(R.id.tvLiveStatus,"回放上传中")
            }else if (item?.live_status?.toInt() == 0){
                helper?.setText(R.id.tvLiveStatus,"等待上线")
            }
        }
    }
}
