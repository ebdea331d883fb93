/*
 * Bottom dialog with two four-column grids of grades, each adapter reading one of the two lists
 * directly. Callers fill a list with the clear, add and update calls in that order; only update
 * redraws, since add alone does not notify the adapter. While the dialog shows, it listens on
 * RxBus for a grade tap. It then moves the selection to that grade across both grids, reports the
 * grade to the listener and dismisses itself.
 */
package net.sylazo.k12.ui.main.lib

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import java.lang.ref.WeakReference

import net.sylazo.k12.R
import net.sylazo.k12.adapter.main.GradeAdapter
import net.sylazo.k12.event.MainGradeClickEvent
import net.sylazo.k12.model.bean.GradeBean
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode

/**
 * 首页年级选择弹窗：初中、高中两组年级，点选一个即回调并关闭
 */
class CourseChooseDialog(context: Context?) : Dialog(context, R.style.custom_dialog2) {

    private val juniorMiddleSchoolList = ArrayList<GradeBean>()
    private val highSchoolList = ArrayList<GradeBean>()
    private val juniorAdapter = GradeAdapter(WeakReference<Context>(context), juniorMiddleSchoolList)
    private val highAdapter = GradeAdapter(WeakReference<Context>(context), highSchoolList)
    /**
     * Receives the grade id, the grade name, the group label and the grade's index within its
     * group.
     */
    private var itemChooseCloseListener: ((gradeId: String, gradeName: String, levelName: String, position: Int) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_course_choose, null, false)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.findViewById<RecyclerView>(R.id.rvJuniorMiddleSchool).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = juniorAdapter
        }
        view.findViewById<RecyclerView>(R.id.rvHighSchool).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = highAdapter
        }
        setCanceledOnTouchOutside(true)
    }

    fun setItemChooseCloseListener(listener: (gradeId: String, gradeName: String, levelName: String, position: Int) -> Unit) {
        itemChooseCloseListener = listener
    }

    /**
     * Clears only the backing list; the grid keeps drawing the old rows until
     * updateJuniorMiddleSchoolData runs.
     */
    fun clearJuniorMiddleSchoolData() = juniorMiddleSchoolList.clear()

    fun clearHighSchoolData() = highSchoolList.clear()

    fun addJuniorMiddleSchoolData(gradeId: String, gradeName: String, selected: Boolean) {
        juniorMiddleSchoolList.add(GradeBean(gradeId, gradeName, null, selected))
    }

    fun addHighSchoolData(gradeId: String, gradeName: String, selected: Boolean) {
        highSchoolList.add(GradeBean(gradeId, gradeName, null, selected))
    }

    fun updateJuniorMiddleSchoolData() = juniorAdapter.notifyDataSetChanged()

    fun updateHighSchoolData() = highAdapter.notifyDataSetChanged()

    // GradeAdapter sends the tapped grade over RxBus; only listen while the dialog shows
    override fun onStart() {
        super.onStart()
        RxBus.get().register(this)
    }

    override fun onStop() {
        super.onStop()
        RxBus.get().unRegister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGradeClick(event: MainGradeClickEvent) {
        // Selection is matched by id across both lists, so a tap in one grid also clears the
        // highlight in the other.
        juniorMiddleSchoolList.forEach { it.isSelected = it.grade_id == event.id }
        highSchoolList.forEach { it.isSelected = it.grade_id == event.id }
        event.listListener.endReset()
        juniorAdapter.notifyDataSetChanged()
        highAdapter.notifyDataSetChanged()
        val junior = juniorMiddleSchoolList.indexOfFirst { it.grade_id == event.id }
        // Example: a grade at index 2 of the high school list gives junior −1, so the label is
        // "高中" and position is 2; an id found in neither list gives position −1 with "高中".
        val position = if (junior >= 0) junior else highSchoolList.indexOfFirst { it.grade_id == event.id }
        itemChooseCloseListener?.invoke(event.id, event.name, if (junior >= 0) "初中" else "高中", position)
        // Dismissing runs onStop, which unregisters this dialog from RxBus.
        dismiss()
    }
}
