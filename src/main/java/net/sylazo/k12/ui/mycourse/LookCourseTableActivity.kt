/*
 * Shows a course's timetable in a pull-to-refresh list and lets the user open a lesson's live
 * room, replay or study screen. The course id arrives in the "courseId" extra, which newInstance
 * writes and initView reads. initView and onResume both ask the presenter for the table, and the
 * presenter's answer comes back through setData, which fills the adapter and stops the refresh
 * animation. Lesson taps go through the adapter's lesson listener to a toast or to playVideo,
 * while taps on a course row only expand or collapse it.
 */
package net.sylazo.k12.ui.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.activity_look_course_table.*

import net.sylazo.k12.CommonInitPlayer
import net.sylazo.k12.R
import net.sylazo.k12.adapter.course.CourseTableAdapter
import net.sylazo.k12.contract.mycourse.CourseTableContract
import net.sylazo.k12.model.bean.CourseTableBean
import net.sylazo.k12.presenter.mycourse.CourseTablePresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.ToastUtils

class LookCourseTableActivity: BaseMVPCompatActivity<CourseTableContract.Presenter, CourseTableContract.Model>(), CourseTableContract.View {
    /**
     * Created in initView, so anything that reaches it earlier, such as setData, would throw an
     * uninitialized-property exception.
     */
    private lateinit var courseTableAdapter: CourseTableAdapter
    /**
     * Holds 0 until initView reads the extra, and stays 0 if the extra was never supplied.
     */
    private var courseid = 0

    /**
     * Replaces the whole list rather than appending, so every reload shows only the newest rows.
     */
    override fun setData(datas: List<CourseTableBean>) {
        courseTableAdapter.setNewData(datas)
        refreshLayout.finishRefresh()
    }

    /**
     * Reloads on every return to the screen, for example after closing a player, so lesson
     * statuses stay current.
     */
    override fun onResume() {
        super.onResume()
        refreshLayout.autoRefresh()
        mPresenter.getTableList(courseid)
    }

    companion object {
        /**
         * With a null context nothing happens and no screen opens.
         */
        fun newInstance(mContext: Context?, courseid: Int) {
            if (mContext != null) {
                val intent = Intent(mContext, LookCourseTableActivity::class.java)
                        .putExtra("courseId", courseid)
                mContext.startActivity(intent)
            }
        }
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return CourseTablePresenter.newInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "查看课表"
        courseid = intent.getIntExtra("courseId", 0)
        // Asks for data before the adapter exists, so the result must not arrive until initView
        // finishes.
        mPresenter.getTableList(courseid)
        recyCourseTable.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        courseTableAdapter = CourseTableAdapter()
        refreshLayout.autoRefresh()
        // Pull-to-refresh makes the same request again, and setData ends the spinner when rows
        // arrive.
        refreshLayout.setOnRefreshListener {
            mPresenter.getTableList(courseid)
        }
        recyCourseTable.adapter = courseTableAdapter
        courseTableAdapter.setLessonListener(object : CourseTableAdapter.LessonClickListener {
            override fun setOnLessonClickListener(adapter: BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>, view: View, position: Int) {
                // This listener treats the tapped item as a lesson; course rows are handled by the
                // item-click listener below.
                val bean: CourseTableBean.LessonBean = adapter.getItem(position) as CourseTableBean.LessonBean

                when (view.id) {
                    R.id.tvLiveStatus -> {
                        when {
                            // Status 1 shows a not-started toast and status 3 an uploading toast;
                            // 2, 4 and 5 are handled by the play button instead.
                            bean.live_status != null && bean.live_status!!.toInt() == 1 -> ToastUtils.showToast("课程未开始，敬请期待")
                            bean.live_status != null && bean.live_status!!.toInt() == 3 -> ToastUtils.showToast("视频上传中，请稍后")
                            else -> {
                            }
                        }
                    }
                    // Any status other than 2, 4 or 5 makes playVideo do nothing.
                    R.id.ivPlay -> playVideo(bean)
                    else -> {
                    }
                }
            }
        })
        // Closes the screen and returns to the previous one.
        ivBack.setOnClickListener {
            finish()
        }
        // Tapping a course toggles its expanded state
        courseTableAdapter.setOnItemClickListener { adapter, view, position ->
            val course: CourseTableBean = adapter.getItem(position) as CourseTableBean
            // Flipping is_open and then notifying only that position redraws that single row with
            // its new expanded or collapsed state.
            course.run {
                is_open = !is_open
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Status 2 opens the live player, 4 the replay player and 5 (a recorded lesson) the study
     * screen; other statuses do nothing. The two bundles use different key names ("roomId" and
     * "room_id"), each matching what its own player init reads.
     */
    private fun playVideo(bean: CourseTableBean.LessonBean) {
        val bundle = Bundle()
        when {
            // The !! follows the null check because Kotlin cannot smart-cast a property that could
            // change between the check and its use.
            bean.live_status != null && bean.live_status!!.toInt() == 2 -> {
                bundle.putLong("roomId", bean.room_id.toLong())
                bundle.putString("sign", bean.sign)
                bundle.putInt("task_id", bean.id)
                bundle.putLong("live_time", bean.live_start_time)
                bundle.putInt("group_id", bean.group_id)
                CommonInitPlayer.initBJYLive(this, bundle)
            }
            bean.live_status != null && bean.live_status!!.toInt() == 4 -> {
                bundle.putLong("room_id", bean.room_id.toLong())
                bundle.putString("room_token", bean.token)
                // Converted to Int because the replay bundle stores it with putInt.
                bundle.putInt("watch_time", bean.watch_time.toInt())
                bundle.putInt("task_id", bean.id)
                bundle.putString("session_id", bean.session_id)
                CommonInitPlayer.initBJYReplay(this, bundle)
            }
            // Recorded lessons need only the lesson id to open the study screen.
            bean.live_status != null && bean.live_status!!.toInt() == 5 -> StudyActivity.newInstance(this, bean.id)
            else -> {
                //直播未开始、视频制作中点击无反应
            }
        }
    }

    /**
     * The base activity inflates this layout, so the synthetic views used above come from it.
     */
    override fun getLayoutId(): Int = R.layout.activity_look_course_table
}
