/*
 * Shows the teachers of one course and lets the user rate any of them. The course id arrives as
 * the "courseid" extra, usually put there by newInstance. initView reads it and asks the presenter
 * for the list, and the presenter hands the rows back through setData. Tapping a child view in a
 * row opens EvaluateDialog, whose commit sends four ratings and a text to the presenter and
 * records an analytics event. afterCommit then shows a toast and requests the list again for the
 * same courseId.
 */
package net.sylazo.k12.ui.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import net.sylazo.k12.R
import net.sylazo.k12.adapter.course.TeacherListAdapter
import net.sylazo.k12.contract.mycourse.TeacherListContract
import net.sylazo.k12.model.bean.EvaluateResultBean
import net.sylazo.k12.model.bean.TeacherListBean
import net.sylazo.k12.presenter.mycourse.TeacherListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.widget.EvaluateDialog

import org.json.JSONArray
import org.json.JSONObject

/**
 * 老师列表
 */
class TeacherListActivity : BaseMVPCompatActivity<TeacherListContract.Presenter, TeacherListContract.Model>(),
        TeacherListContract.View, BaseQuickAdapter.OnItemChildClickListener {


    lateinit var teacherListAdapter: TeacherListAdapter
    /**
     * Stays 0 until initView reads the intent extra, and falls back to 0 when the extra is absent;
     * every list request and evaluation uses this value.
     */
    private var courseId = 0

    override fun afterCommit(bean: EvaluateResultBean) {
        ToastUtils.showToast("评价成功")
        // Requests the list again for the same course; the new rows come back through setData.
        mPresenter.getTeacherList(courseId.toString())
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The bean is looked up by position in the adapter that raised the click, so it is the
        // tapped teacher's row.
        val bean = adapter?.getItem(position) as TeacherListBean
        val evaluateDialog = EvaluateDialog(this)
        evaluateDialog.setCancelListener(View.OnClickListener { evaluateDialog.dismiss() })
        evaluateDialog.setCommitListener(View.OnClickListener {
            val score1 = evaluateDialog.rating1
            val score2 = evaluateDialog.rating2
            val score3 = evaluateDialog.rating3
            val score4 = evaluateDialog.rating4
            val mContent = evaluateDialog.getContent()
            // The tracking event below is built and sent right after this request is issued,
            // without waiting for afterCommit.
            mPresenter.commitEvaluate(bean.id, courseId, score1, score2, score3, score4, mContent)

            /**
             * app评价
             */
            try {
                // Teacher id and name go in as one-element JSON arrays, and the ratings map in
                // order: rating1 to teach_content, rating2 to language_ability, rating3 to
                // interaction, rating4 to knowledge_base.
                val mObject = JSONObject()
                mObject.put("course_id", courseId)
                mObject.put("course_title", bean.course_title)
                val teacher_id = JSONArray()
                val teacher_name = JSONArray()
                teacher_id.put(bean.id.toString())
                teacher_name.put(bean.truename)
                mObject.put("teacher_id", teacher_id)
                mObject.put("teacher_name", teacher_name)
                mObject.put("teach_content", score1)
                mObject.put("language_ability", score2)
                mObject.put("interaction", score3)
                mObject.put("knowledge_base", score4)
                mObject.put("content", mContent)
                SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_EvaluateCourse", mObject)
            } catch (e: Exception) {
                // A failure while building or sending the event is only printed, so the dialog
                // still reaches dismiss below.
                e.printStackTrace()
            }
            evaluateDialog.dismiss()
        })
    }

    override fun setData(data: List<TeacherListBean>) {
        // Replaces the whole adapter contents rather than appending, so a reload after an
        // evaluation shows a fresh list.
        teacherListAdapter.setNewData(data)
    }

    override fun getLayoutId(): Int = R.layout.activity_teacher_list

    override fun initPresenter(): BasePresenter<*, *> = TeacherListPresenter.newInstance()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "老师列表"
        courseId = intent.getIntExtra("courseid", 0)
        mPresenter.getTeacherList(courseId.toString())
        findViewById<RecyclerView>(R.id.recyTeacherList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        teacherListAdapter = TeacherListAdapter()
        findViewById<RecyclerView>(R.id.recyTeacherList).adapter = teacherListAdapter
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(View.OnClickListener { finish() })
        // The activity handles the adapter's child-view clicks itself, and onItemChildClick opens
        // the rating dialog.
        teacherListAdapter.onItemChildClickListener = this
    }

    companion object {
        /**
         * Does nothing when the context is null; otherwise it starts the screen with the course id
         * under the "courseid" key read in initView.
         */
        fun newInstance(mContext: Context?, courseId: Int) {
            mContext?.startActivity(Intent(mContext, TeacherListActivity::class.java).putExtra("courseid", courseId))
        }
    }
}
