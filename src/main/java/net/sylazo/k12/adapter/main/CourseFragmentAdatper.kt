/*
 * Feeds course fragments to a pager, titling each page with the category name at the same index.
 */
package net.sylazo.k12.adapter.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import net.sylazo.k12.model.bean.CategoryBean

/**
 * @des 课程页面的适配器
 */

class CourseFragmentAdatper(fm: FragmentManager, var fragments: MutableList<Fragment>, var mList: List<CategoryBean>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * mList needs at least as many entries as fragments, or titling a page throws.
     */
    override fun getPageTitle(position: Int): CharSequence? = mList[position].category_name

}
