/*
 * Shows a course's syllabus as a list and routes taps on its lessons to the right player or
 * screen. A host calls putData with the course id, group flag and purchase flag, and the fragment
 * fetches the table at once only when visible; onSupportVisible fetches again and wires the list
 * and its empty view. The presenter answers through setData, which passes the purchase flag to the
 * adapter before the rows. Lesson taps go through a login check, then a purchase check, then a
 * branch on live_status.
 */
package net.sylazo.k12.ui.course

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.fragment_syllabus.*

import net.sylazo.k12.CommonInitPlayer
import net.sylazo.k12.R
import net.sylazo.k12.adapter.course.SyllabusAdapter
import net.sylazo.k12.contract.mycourse.CourseTableContract
import net.sylazo.k12.model.bean.CourseTableBean
import net.sylazo.k12.presenter.mycourse.CourseTablePresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.ui.mycourse.StudyActivity
import net.sylazo.k12.widget.MyAlertDialog

class SyllabusFragment : BaseMVPCompatFragment<CourseTableContract.Presenter, CourseTableContract.Model>(), CourseTableContract.View {

    private var mIsBuy = false //课程是否已经购买
    /**
     * One adapter lives as long as the fragment, so the listeners set in initUI stay attached when
     * onSupportVisible reattaches it.
     */
    private val syllabusAdapter = SyllabusAdapter()
    private var mCourseId = 0
    private var mIsGroupLesson = 0

    /**
     * The purchase flag reaches the adapter before setNewData, so the new rows are bound with it;
     * it is whatever putData last stored, false until then.
     */
    override fun setData(datas: List<CourseTableBean>) {
        dismissLoading()
        syllabusAdapter.setIsBuy(mIsBuy)
        syllabusAdapter.setNewData(datas)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_syllabus
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return CourseTablePresenter.newInstance()
    }


    /**
     * The fields are stored before any fetch, so both this fetch and the later one in
     * onSupportVisible use the new course id; before putData runs, mCourseId is 0.
     */
    fun putData(courseid: Int, is_group_lesson: Int, is_purchased: Boolean) {
        mCourseId = courseid
        mIsGroupLesson = is_group_lesson
        mIsBuy = is_purchased

        // 仅在可见时立即加载课表
        if (isVisiable()) {
            showLoadingDialog()
            mPresenter.getTableList(mCourseId)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Fetches on every visible event, with no loading dialog, using the stored course id.
        mPresenter.getTableList(mCourseId)
        // 设置列表布局及自定义空布局
        recySyllabus.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // Inflated with attachToRoot false, so the adapter rather than the parent places the view;
        // its label is set before it is handed over.
        val emptyView = layoutInflater.inflate(R.layout.empty, recySyllabus.rootView as ViewGroup, false)
        emptyView.findViewById<TextView>(R.id.tvText).text = "暂无课程"
        syllabusAdapter.emptyView = emptyView
        recySyllabus.adapter = syllabusAdapter
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        syllabusAdapter.setLessonListener(object : SyllabusAdapter.LessonClickListener {
            // Adapter items are typed Any; these child buttons assume the row at position is a
            // LessonBean, while the row click below assumes a CourseTableBean.
            override fun setOnLessonClickListener(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val bean = adapter.getItem(position) as CourseTableBean.LessonBean
                when (view.id) {
                    R.id.ivPlay -> playVideo(bean)
                    R.id.tvLiveStatus -> showMessage(bean)
                    // Opens StudyActivity for a logged-in user without checking mIsBuy, unlike the
                    // other two buttons.
                    R.id.tvListener -> {
                        if ("" == SpUtils.getToken()) {
                            mContext?.startActivity(Intent(mContext, LoginCodeActivity::class.java))
                        } else {
                            StudyActivity.newInstance(mContext, bean.id)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        syllabusAdapter.setOnItemClickListener { adapter, view, position ->
            val tableBean = adapter.getItem(position) as CourseTableBean
            // Flips is_open and rebinds only that position, so the adapter redraws the row from
            // the new value.
            tableBean.is_open = !tableBean.is_open
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * With an empty token the login screen opens. For a bought course, live_status 3 and 1 only
     * show a toast, 2 enters the live room, and null or any other value does nothing.
     */
    private fun showMessage(bean: CourseTableBean.LessonBean) {
        if ("" == SpUtils.getToken()) {
            mContext?.startActivity(Intent(mContext, LoginCodeActivity::class.java))
        } else {
            if (mIsBuy) {
                if (bean.live_status != null && 3 == bean.live_status.toInt()) {
                    ToastUtils.showToast("视频上传中，请稍后")
                } else if (bean.live_status != null && 1 == bean.live_status.toInt()) {
                    ToastUtils.showToast("课程未开始，敬请期待")
                } else if (bean.live_status != null && 2 == bean.live_status.toInt()) {
                    // Same bundle and keys as the live branch of playVideo.
                    val bundle = Bundle()
                    bundle.putLong("roomId", bean.room_id.toLong())
                    bundle.putString("sign", bean.sign)
                    bundle.putInt("task_id", bean.id)
                    bundle.putLong("live_time", bean.live_start_time)
                    bundle.putInt("group_id", bean.group_id)
                    CommonInitPlayer.initBJYLive(mContext, bundle)
                }
            } else {
                val dialog = MyAlertDialog(mContext)
                dialog.setContent("您还未报名该课程，报名后可观看")
                dialog.setRightVisibility(View.GONE)
                dialog.setLeftOnClickListener(View.OnClickListener { dialog.dismiss() })
            }
        }
    }

    /**
     * Same login and purchase gates as showMessage. For a bought course, live_status 4 starts
     * replay, 2 enters the live room, 5 opens StudyActivity, and null or any other value does
     * nothing.
     */
    private fun playVideo(lessonBean: CourseTableBean.LessonBean) {
        if ("" == SpUtils.getToken()) {
            mContext?.startActivity(Intent(mContext, LoginCodeActivity::class.java))
        } else {
            if (mIsBuy) {
                val bundle = Bundle()
                if (lessonBean.live_status != null && 4 == lessonBean.live_status.toInt()) { //录播路段
                    // The replay bundle keys the room as room_id and carries the token, watch_time
                    // and session_id, whereas the live bundle uses roomId and sign.
                    bundle.putLong("room_id", lessonBean.room_id.toLong())
                    bundle.putString("room_token", lessonBean.token)
                    bundle.putInt("watch_time", lessonBean.watch_time.toInt())
                    bundle.putInt("task_id", lessonBean.id)
                    bundle.putString("session_id", lessonBean.session_id)
                    CommonInitPlayer.initBJYReplay(mContext, bundle)
                } else if (lessonBean.live_status != null && 2 == lessonBean.live_status.toInt()) { //直播流程
                    bundle.putLong("roomId", lessonBean.room_id.toLong())
                    bundle.putString("sign", lessonBean.sign)
                    bundle.putInt("task_id", lessonBean.id)
                    bundle.putLong("live_time", lessonBean.live_start_time)
                    bundle.putInt("group_id", lessonBean.group_id)
                    CommonInitPlayer.initBJYLive(mContext, bundle)
                } else if (lessonBean.live_status != null && 5 == lessonBean.live_status.toInt()) {
                    StudyActivity.newInstance(mContext, lessonBean.id)
                }
            } else {
                val dialog = MyAlertDialog(mContext)
                dialog.setContent("您还未报名该课程，报名后可观看")
                dialog.setRightVisibility(View.GONE)
                dialog.setLeftOnClickListener(View.OnClickListener { dialog.dismiss() })
            }
        }
    }

}
