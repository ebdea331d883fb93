/*
 * Shows three course lists (in progress, not started, ended) as pages of a ViewPager under a
 * sliding tab strip. Three MyCourseListFragment instances are built with the type keys learning,
 * unstart and expired when this fragment is constructed; initUI puts them into fragments in tab
 * order, and the pager adapter hands them out by position. Refresh bus events move both the pager
 * and the tab strip to the page matching the event type.
 */
package net.sylazo.k12.ui.main

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.fragment.BaseCompatFragment
import net.sylazo.k12.sdk.rxbus.Refresh
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.ui.mycourse.MyCourseListFragment
import net.sylazo.k12.widget.CustomSlidingTabLayout

import android.os.Bundle
import android.support.v4.view.ViewPager

/**
 * 我的课程
 */
class MyCourseFragment : BaseCompatFragment() {

    private val tabs = arrayOf("进行中", "未开始", "已结束")
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Built once per MyCourseFragment instance, at construction, and reused for the pager.
     */
    private val learningFragment = MyCourseListFragment.newInstance("learning")
    private val unstartFragment = MyCourseListFragment.newInstance("unstart")
    private val expiredFragment = MyCourseListFragment.newInstance("expired")

    companion object {
        fun newInstance(): MyCourseFragment {
            return MyCourseFragment()
        }
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        //设置状态栏高度
        setStatusBarHeight(this.view!!.findViewById<View>(R.id.vStatusBarStub))

        // This order must match tabs: index 0 is learning with tabs[0], 1 unstart, 2 expired,
        // since the adapter maps position to both lists.
        fragments.add(learningFragment)
        fragments.add(unstartFragment)
        fragments.add(expiredFragment)
        this.view!!.findViewById<ViewPager>(R.id.viewPager).adapter =
            MyCourseListPagerAdapter(childFragmentManager)
        // With three pages a limit of 2 keeps all of them alive: from page 0, pages 1 and 2 are
        // both within reach.
        this.view!!.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
        //未登录状态
        this.view!!.findViewById<TextView>(R.id.tvUnlogin).setOnClickListener {
            startActivity(Intent(mContext, LoginCodeActivity::class.java))
        }
        // Attached after the adapter is set, so the strip can read the titles from getPageTitle.
        this.view!!.findViewById<CustomSlidingTabLayout>(R.id.cstlTabLayout)
            .setViewPager(this.view!!.findViewById(R.id.viewPager))

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_course
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: Refresh) {
        // Example: type "unstart" selects page 1; an unknown or null type falls to the last branch
        // and selects page 0. TextUtils.equals accepts null.
        if (TextUtils.equals(event.type, "learning")) {
            view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            view!!.findViewById<CustomSlidingTabLayout>(R.id.cstlTabLayout)
                .setCurrentTab(0, true)
        } else if (TextUtils.equals(event.type, "unstart")) {
            view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            view!!.findViewById<CustomSlidingTabLayout>(R.id.cstlTabLayout)
                .setCurrentTab(1, true)
        } else if (TextUtils.equals(event.type, "expired")) {
            view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
            view!!.findViewById<CustomSlidingTabLayout>(R.id.cstlTabLayout)
                .setCurrentTab(2, true)
        } else {
            view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            view!!.findViewById<CustomSlidingTabLayout>(R.id.cstlTabLayout)
                .setCurrentTab(0, true)
        }

    }

    /**
     * Inner so it can read the outer tabs and fragments.
     */
    private inner class MyCourseListPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // and it receives the prebuilt instance.
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position]
        }
    }
}
