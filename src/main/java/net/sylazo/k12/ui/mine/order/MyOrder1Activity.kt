/*
 * Hosts the order screen, a ViewPager with four OrderListFragment pages, each built with its own
 * status filter, and a tab strip bound to that pager. The adapter pairs fragments and tab titles
 * by position, so the two lists must keep the same order and length.
 */
package net.sylazo.k12.ui.mine.order

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_my_order1.*

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity

class MyOrder1Activity : BaseCompatActivity() {

    private val tabs = arrayOf("全部订单", "待支付", "已支付", "已取消")
    private val fragments = mutableListOf<Fragment>()
    override fun getLayoutId(): Int = R.layout.activity_my_order1

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "我的订单"
        fragments.add(OrderListFragment.newInstance("all"))
        fragments.add(OrderListFragment.newInstance("created"))
        fragments.add(OrderListFragment.newInstance("paid"))
        fragments.add(OrderListFragment.newInstance("cancelled"))
        vpOrder.adapter = MyOrderAdapter(supportFragmentManager)
        // With four pages, a limit of 3 keeps every page alive once it has been created.
        vpOrder.offscreenPageLimit = 3
        tabLayout.setViewPager(vpOrder)
        ivBack.setOnClickListener { finish() }
    }

    /**
     * Reads the activity's lists; the count comes from fragments, so tabs needs an entry for each
     * fragment or getPageTitle will index past its end.
     */
    private inner class MyOrderAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }
    }
}
