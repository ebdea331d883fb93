/*
 * Hosts three coupon lists, for unused, used and expired coupons, in a swipeable pager with a tab
 * strip whose titles come from the tabs array.
 */
package net.sylazo.k12.ui.mine

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_my_coupon.*

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity

class MyCouponActivity : BaseCompatActivity() {

    /**
     * Titles are matched to fragments by position, so this array and fragments must keep the same
     * order and length.
     */
    private val tabs = arrayOf("未使用","已使用","已过期")
    private val fragments = mutableListOf<Fragment>()

    override fun getLayoutId() = R.layout.activity_my_coupon

    override fun initView(savedInstanceState: Bundle?) {

        tvTitle.text = "我的优惠券"

        fragments.add(CouponListFragment.newInstance("unused"))
        fragments.add(CouponListFragment.newInstance("used"))
        fragments.add(CouponListFragment.newInstance("expired"))

        vpCoupon.adapter = MyCouponPageAdapter(supportFragmentManager)
        // With three pages, a limit of two keeps every page alive, so each list keeps its loaded
        // data when tabs are switched.
        vpCoupon.offscreenPageLimit = 2
        tabLayout.setViewPager(vpCoupon)

        ivBack.setOnClickListener {
            finish()
        }
    }

    private inner class MyCouponPageAdapter(fm:FragmentManager): FragmentPagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }

    }
}
