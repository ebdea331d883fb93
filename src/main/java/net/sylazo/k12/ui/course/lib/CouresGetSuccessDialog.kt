/*
 * Confirmation dialog shown after a free course is received, built entirely in the constructor
 * from the given FreeReceiveBean. The init block stores the bean first and then calls initView,
 * which inflates the layout and wires every listener. One button opens the course detail page. The
 * other sends a SwitchTab(1) event, calls finishSomeActivitys with MainActivity, and then sends a
 * Refresh("unstart") event over RxBus. The teacher QR block is shown only when courseTeacherQrcode
 * is non-null and non-empty; otherwise a hint text replaces it.
 */
package net.sylazo.k12.ui.course.lib

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.course_get_success_dialog_layout.*

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.FreeReceiveBean
import net.sylazo.k12.sdk.rxbus.Refresh
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.SwitchTab
import net.sylazo.k12.sdk.utils.AppManager
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.ui.course.CourseDetailActivity
import net.sylazo.k12.ui.main.MainActivity

//成功领取小课dialog
class CouresGetSuccessDialog(context: Context?,bean: FreeReceiveBean): Dialog(context, R.style.MyDialog) {
    /**
     * Nullable only in its type: init assigns it before initView runs, so the later `!!` cannot
     * fail on null.
     */
    private var mCourseBean:FreeReceiveBean? = null
    init {
        // Must come before initView, because the QR visibility check reads this field.
        this.mCourseBean = bean
        initView(context)
    }

    internal fun initView(context: Context?) {
        setCancelable(true)
        val mView: View = LayoutInflater.from(context).inflate(R.layout.course_get_success_dialog_layout, null, false)
        // The synthetic view references used below resolve against this dialog's content view, so
        // they need this call to have happened first.
        setContentView(mView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        //查看课程详情
        tvCheckCourseDetail.setOnClickListener {
            dismiss()
            // Dismissing first keeps the dialog from staying over the detail page. The toInt
            // conversion depends on what courseId holds.
            CourseDetailActivity.newInstance(context, mCourseBean!!.courseId.toInt())
        }
        //进入我的课程
        tvIntoMyCourse.setOnClickListener {
            dismiss()
            // The tab switch is sent before finishSomeActivitys runs, and the refresh is sent
            // after it.
            RxBus.get().send(SwitchTab(1))
            AppManager.getAppManager().finishSomeActivitys(MainActivity::class.java)
            RxBus.get().send(Refresh("unstart"))
        }
        // Treats null and "" the same way, so an empty string never reaches GlideUtils as an image
        // source.
        if (mCourseBean?.courseTeacherQrcode == null || mCourseBean?.courseTeacherQrcode!!.isEmpty()) {
            //没有老师二维码,显示提示信息
            llCodeLayout.visibility = View.GONE
            tvHint.visibility = View.VISIBLE
        } else {
            llCodeLayout.visibility = View.VISIBLE
            tvHint.visibility = View.GONE
            GlideUtils.showImage(context,mCourseBean?.courseTeacherQrcode,R.mipmap.ic_launcher,ivCode)
        }
        // Empty listeners make these containers clickable, so taps on them are consumed here and
        // trigger nothing.
        llDialogContent.setOnClickListener {  }
        llBacLayout.setOnClickListener {  }
        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
