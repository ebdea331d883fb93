/*
 * Shows a teacher's profile header above a three-tab pager of introduction, taught courses and
 * reviews. newInstance starts it with a teacherId extra; initView reads that id, requests the
 * profile and builds the pager from fragment instances the activity holds. When the presenter
 * answers through setData, the header is filled and the profile is pushed into each tab fragment
 * through putData. Tapping the avatar opens it in a dialog fragment that is removed from the
 * fragment manager when dismissed.
 */
package net.sylazo.k12.ui.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.View

import com.baijiayun.videoplayer.ui.playback.BaseDialogFragment

import kotlinx.android.synthetic.main.activity_teacher.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.course.TeacherContract
import net.sylazo.k12.model.bean.TeacherInfoBean
import net.sylazo.k12.presenter.course.TeacherInfoPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ScreenUtils

class TeacherActivity : BaseMVPCompatActivity<TeacherContract.Presenter, TeacherContract.Model>(), TeacherContract.View {

    companion object {
        /**
         * With a null context nothing is started, because of the safe call.
         */
        fun newInstance(mContext: Context?, teacherId: Int) {
            mContext?.startActivity(Intent(mContext, TeacherActivity::class.java).putExtra("teacherId", teacherId))
        }
    }

    /**
     * Must keep the same length and order as fragments, since the pager takes its count from tabs
     * and its pages from fragments by index.
     */
    val tabs = arrayOf("老师介绍", "主讲课程", "老师评价")
    private var fragments: MutableList<Fragment> = ArrayList()

    private var teacherIntroduceFragment = TeacherIntroduceFragment()
    private var primaryCourseFragment = PrimaryCourseFragment()
    private var teacherEvaluateFragment = TeacherEvaluateFragment()

    /**
     * Each of the four text rows is set first and then hidden when its field equals the empty
     * string.
     */
    override fun setData(detailBean: TeacherInfoBean) {
        hideLoadingDialog()
        GlideUtils.showCircleImage(this, detailBean.avatar, R.mipmap.ic_avatar_default, ivAvatar)
        tvName.text = detailBean.truename
        tvSchool.text = detailBean.school
        tvEducation.text = detailBean.education
        tvExperience.text = detailBean.experience + "教龄"
        tvRating.text = "好评率" + detailBean.feedback_rate
        tvSchool.visibility = if (TextUtils.equals("", detailBean.school)) View.GONE else View.VISIBLE
        tvEducation.visibility = if (TextUtils.equals("", detailBean.education)) View.GONE else View.VISIBLE
        tvExperience.visibility = if (TextUtils.equals("", detailBean.experience)) View.GONE else View.VISIBLE
        tvRating.visibility = if (TextUtils.equals("", detailBean.feedback_rate)) View.GONE else View.VISIBLE

        teacherIntroduceFragment.putData(detailBean)
        primaryCourseFragment.putData(detailBean.id)
        this.teacherEvaluateFragment.putData(detailBean.id, detailBean.total, detailBean.feedback_rate)

        ivAvatar.setOnClickListener {
            showBigChatPic(detailBean.avatar)
        }
    }

    private fun showBigChatPic(url: String) {
        val fragment = PictureViewFragment.newInstance(url)
        showDialogFragment(fragment)
    }

    private fun showDialogFragment(dialogFragment: BaseDialogFragment) {
        // The tag joins the class name with the instance hash so the dismiss listener can find
        // this exact instance; executePendingTransactions runs the show now, so the dialog exists
        // before the listener is attached to it.
        dialogFragment.show(supportFragmentManager.beginTransaction(), dialogFragment.javaClass.simpleName + dialogFragment.hashCode())
        supportFragmentManager.executePendingTransactions()
        dialogFragment.dialog.setOnDismissListener { di ->
            if (isFinishing) {
                return@setOnDismissListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = supportFragmentManager.findFragmentByTag(dialogFragment.javaClass.simpleName + dialogFragment.hashCode())
            if (fragment != null) {
                transaction.remove(fragment)
            }
            transaction.commitAllowingStateLoss()
        }
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return TeacherInfoPresenter.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "老师介绍"
        // A missing extra falls back to id 0, which is still sent to the presenter.
        val id = intent.getIntExtra("teacherId", 0)
        showLoadingDialog()
        mPresenter.getTeacherInfo(id)

        // After a recreate the pager shows the fragments the fragment manager restored, so those
        // stand in for the new ones and get setData's putData calls.
        for (f in supportFragmentManager.fragments) when (f) {
            is TeacherIntroduceFragment -> teacherIntroduceFragment = f
            is PrimaryCourseFragment -> primaryCourseFragment = f
            is TeacherEvaluateFragment -> teacherEvaluateFragment = f
        }
        // Added after the restore loop, so the list holds whichever instances the fields now point
        // to.
        fragments.add(teacherIntroduceFragment)
        fragments.add(primaryCourseFragment)
        fragments.add(teacherEvaluateFragment)
        viewPager.adapter = TeacherPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        ScreenUtils.reflex(tabLayout, 20)
        ivBack.setOnClickListener {
            finish()
        }
    }

    private inner class TeacherPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the instances the activity holds rather than new ones, so the putData
            // calls in setData reach the fragments on screen.
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position]
        }
    }

}
