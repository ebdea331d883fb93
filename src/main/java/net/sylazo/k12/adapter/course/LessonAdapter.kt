/*
 * Binds course lesson rows to a list item layout through the adapter library's convert callback.
 * Each row shows a numbered title, a progress icon from learn_process, and a description and
 * status badge from live_status. Two passes over live_status choose the text and then which of the
 * play button, status badge and trial-listen label are visible. A last check on is_free_task and
 * the is_buy flag, set through setIsBuy, can override that visibility, so it must run after both
 * passes.
 */
package net.sylazo.k12.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.sylazo.k12.R
import net.sylazo.k12.model.bean.CourseTableBean

/**
 *课时列表
 */
class LessonAdapter : BaseQuickAdapter<CourseTableBean.LessonBean, BaseViewHolder>(R.layout.item_course_lesson) {

    /**
     * Purchase flag read by convert; a change reaches only rows bound after it is set.
     */
    private var is_buy: Boolean = false

    /**
     * The three click listeners are registered on every bind, so the host can react to play,
     * status or trial taps whatever the lesson state.
     */
    override fun convert(helper: BaseViewHolder?, item: CourseTableBean.LessonBean) {
        helper?.setText(R.id.tvTitle, "课时" + item.seq.toString() + "：" + item.title)
            ?.addOnClickListener(R.id.ivPlay)
            ?.addOnClickListener(R.id.tvLiveStatus)
            ?.addOnClickListener(R.id.tvListener)

        // Only the values "0", "1" and "2" set an icon; any other value leaves ivProcess
        // untouched.
        when (item.learn_process) {
            "0" -> {
                //未学
                helper?.setImageResource(R.id.ivProcess, R.mipmap.icon_null)
            }
            "1" -> {
                //学一半
                helper?.setImageResource(R.id.ivProcess, R.mipmap.icon_half)
            }
            "2" -> {
                //全部学完
                helper?.setImageResource(R.id.ivProcess, R.mipmap.icon_full)
            }
            else -> {

            }
        }
        // States 1 to 4 show course_time as is, while 0 and 5 prefix it with the duration label; a
        // null live_status matches no branch.
        when (item.live_status?.toInt()) {
            1 -> {
                //等待直播
                helper?.setText(R.id.tvDesc, item.course_time)
            }
            2 -> {
                //直播中
                helper?.setText(R.id.tvDesc, item.course_time)
            }
            3 -> {
                //回放上传中
                helper?.setText(R.id.tvDesc, item.course_time)
            }
            4 -> {
                helper?.setText(R.id.tvDesc, item.course_time)
            }
            0 -> {
                //等待上线
                helper?.setText(R.id.tvDesc, "时长：" + item.course_time)
            }
            5 -> {
                helper?.setText(R.id.tvDesc, "时长：" + item.course_time)
            }
            else -> {
            }
        }
        // setGone(id, true) makes a view visible and false hides it; for example live_status 2
        // hides ivPlay and tvListener and shows the badge reading 直播中.
        when (item.live_status?.toInt()) {
            2 -> {
                //直播中
                helper?.setGone(R.id.ivPlay, false)
                helper?.setGone(R.id.tvLiveStatus, true)
                helper?.setGone(R.id.tvListener, false)
                helper?.setText(R.id.tvLiveStatus, "直播中")
                helper?.setBackgroundRes(R.id.tvLiveStatus, R.drawable.shape_try_listener_bg)
            }
            5, 4 -> {
                //显示播放按钮
                helper?.setGone(R.id.ivPlay, true)
                helper?.setGone(R.id.tvLiveStatus, false)
                helper?.setGone(R.id.tvListener, false)
            }
            3, 1 -> {
                //等待直播 / 回放上传中
                helper?.setGone(R.id.ivPlay, false)
                helper?.setGone(R.id.tvLiveStatus, true)
                helper?.setGone(R.id.tvListener, false)
                // This branch matches both 1 and 3, so the value is checked again to choose the
                // badge text and background.
                if (item.live_status != null && 1 == item.live_status!!.toInt()) {
                    helper?.setText(R.id.tvLiveStatus, "等待直播")
                    helper?.setBackgroundRes(R.id.tvLiveStatus, R.drawable.shape_live_status_ss)
                } else {
                    helper?.setText(R.id.tvLiveStatus, "回放上传中")
                    helper?.setBackgroundRes(R.id.tvLiveStatus, R.drawable.shape_live_status_bg)
                }
            }
            0 -> {
                //等待上线
                helper?.setGone(R.id.ivPlay, false)
                helper?.setGone(R.id.tvLiveStatus, true)
                helper?.setText(R.id.tvLiveStatus, "等待上线")
                helper?.setGone(R.id.tvListener, false)
                helper?.setBackgroundRes(R.id.tvLiveStatus, R.drawable.shape_live_status_bg)
            }
            else -> {

            }
        }
        // Free lessons not yet bought always end with only the trial-listen label visible,
        // whatever the live state chose above.
        if (1 == item.is_free_task && !is_buy) {
            helper?.setGone(R.id.ivPlay, false)?.setGone(R.id.tvListener, true)
            helper?.setGone(R.id.tvLiveStatus, false)
        }
    }

    fun setIsBuy(is_buy: Boolean) {
        this.is_buy = is_buy
    }


}
