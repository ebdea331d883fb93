/*
 * Shows course categories as swipeable tabs, each backed by its own child fragment. initView sets
 * the title and asks the presenter for categories. The presenter answers through setCategoryData,
 * which prepends an all-categories entry. It then builds one CourseChildFragment per entry and
 * binds them through CourseFragmentAdatper to the view pager and tab strip. The back icon finishes
 * the screen.
 */
package net.sylazo.k12.ui.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import kotlinx.android.synthetic.main.activity_course_experience_list.*

import net.sylazo.k12.R
import net.sylazo.k12.adapter.main.CourseFragmentAdatper
import net.sylazo.k12.contract.course.CourseExListContract
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.model.course.CourseExListModel
import net.sylazo.k12.presenter.course.CourseExListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.ui.main.CourseChildFragment

class CourseExperienceListActivity : BaseMVPCompatActivity<CourseExListPresenter, CourseExListModel>(), CourseExListContract.View ,View.OnClickListener{


    override fun initPresenter(): BasePresenter<*, *> {
        return CourseExListPresenter()
    }

    /**
     * Only fires the category request here; the tabs stay empty until the presenter calls
     * setCategoryData.
     */
    override fun initView(savedInstanceState: Bundle?) {

        tvTitle.text = "免费体验课"
        mPresenter?.getCategoryData()
        ivBack.setOnClickListener(this)


    }

    override fun setCategoryData(list: List<CategoryBean>?) {
        val listFragment = ArrayList<Fragment>()
        var newList = ArrayList<CategoryBean>()
        // The synthetic entry with code "0" always sits at index 0, so 3 categories from the
        // presenter give 4 tabs.
        newList.add(CategoryBean("全部","","0"))
        newList.addAll(list!!)
        for (count in 0 until newList.size) {
            // Fragment i is built from newList[i], so fragment and category indexes line up.
            listFragment.add(CourseChildFragment.newInstance(newList[count],1))
        }
        // Passing the same newList keeps tab titles aligned with the fragment list.
        val adapter = CourseFragmentAdatper(supportFragmentManager!!,listFragment,newList)
        vpViewPager.adapter = adapter
        // The tab strip is bound after the adapter is set so it can read the pager's pages.
        cstlTabLayout.setViewPager(vpViewPager)

    }


    /**
     * Left empty; this screen shows course lists only through the child fragments.
     */
    override fun bindCourseList(list: List<CourseListBean>?) {

    }

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.ivBack ->{
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_experience_list
    }


    companion object {
        /**
         * Does nothing when the context is null.
         */
        fun newInstance( mContext: Context?){
            if (mContext != null) {
                mContext.startActivity(Intent(mContext,CourseExperienceListActivity::class.java))
            }
        }
    }
}
