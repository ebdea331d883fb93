/*
 * Shows one paged list of coupons for the type given at creation, and handles taps on its rows.
 * Each request goes through the presenter with the current page number. The presenter answers
 * through setCouponList, which replaces the rows for page 1 and appends later pages.
 * Pull-to-refresh resets the page to 1 and pull-up loading increments it, so the listeners and the
 * result handler share the page counter.
 */
package net.sylazo.k12.ui.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.fragment_coupon_list.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.mine.MyCouponContarct
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.presenter.mine.MyCouponPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.SwitchTab
import net.sylazo.k12.sdk.utils.AppManager
import net.sylazo.k12.ui.course.CourseDetailActivity
import net.sylazo.k12.ui.main.MainActivity
import net.sylazo.k12.ui.mine.adapter.MyCouponListAdapter

class CouponListFragment : BaseMVPCompatFragment<MyCouponContarct.Presenter, MyCouponContarct.Model>(), MyCouponContarct.View {

    /**
     * Set only when a page-1 result arrives, so onSupportVisible repeats the request on every
     * visible call until the first page has loaded.
     */
    private var hasLoadedData = false

    private var mType : String = "unused"

    private lateinit var couponListAdapter : MyCouponListAdapter

    /**
     * Page last requested; the listeners move it before calling the presenter, and setCouponList
     * moves it back when a later page comes back empty.
     */
    private var mPage = 1

    companion object {
        /**
         * Stores the type under the key "type", which onSupportVisible reads with a non-null
         * assertion, so a fragment created without this method fails there.
         */
        fun newInstance(type:String): CouponListFragment {
            val couponListFragment = CouponListFragment()
            val bundle = Bundle()
            bundle.putString("type",type)
            couponListFragment.arguments = bundle
            return couponListFragment
        }
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return MyCouponPresenter.newInstance()
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        rvCoupon.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        couponListAdapter = MyCouponListAdapter()
        rvCoupon.adapter = couponListAdapter

        val emptyView = layoutInflater.inflate(R.layout.empty, rvCoupon.rootView as ViewGroup, false)
        val textView = emptyView.findViewById<TextView>(R.id.tvText)
        textView.text = "暂无优惠券"
        val imageView = emptyView.findViewById<ImageView>(R.id.ivPic)
        imageView.setImageResource(R.mipmap.ic_no_coupon)
        couponListAdapter.emptyView = emptyView

        smartRefreshLayout?.setOnRefreshListener {
            mPage = 1
            mPresenter?.getCouponList(mType,"",mPage)
        }

        smartRefreshLayout?.setOnLoadMoreListener {
            mPage += 1
            mPresenter?.getCouponList(mType,"",mPage)
        }

        // Change animations are off so that notifyItemChanged after expanding or collapsing a row
        // redraws it in place instead of cross-fading.
        val animator = rvCoupon.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false

        couponListAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CouponBean
            when(view?.id){
                R.id.layoutTitle ->{
                    // Tapping the title flips the expanded state kept on the bean and rebinds only
                    // that row.
                    bean.isOpen = !bean.isOpen
                    adapter.notifyItemChanged(position)
                }
                R.id.tvUse ->{
                    // Without a bound course, go back to the first tab of the main screen
                    if(bean.courses == null  || bean.courses.isEmpty()){
                        RxBus.get().send(SwitchTab(0))
                        AppManager.getAppManager().finishSomeActivitys(MainActivity::class.java)
                    }else{
                        CourseDetailActivity.newInstance(mContext,bean.courses[0].id)
                    }

                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon_list
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if(!hasLoadedData){
            mType = arguments?.getString("type")!!
            mPresenter?.getCouponList(mType,"",mPage)
            smartRefreshLayout?.autoRefresh()
        }
    }

    override fun setCouponList(list: List<CouponBean>?) {
        hideLoadingDialog()
        // Load more is switched back on for every response, so a refresh undoes the switch-off
        // made below.
        smartRefreshLayout.setEnableLoadMore(true)
        if(mPage == 1){
            hasLoadedData = true
            couponListAdapter.setNewData(list)
            smartRefreshLayout.finishRefresh()
        }else{
            // An empty later page means there is no more data. For example, after pages 1 and 2
            // have loaded, a pull-up asks for page 3; an empty answer sets mPage back to 2 and
            // turns pulling off.
            if(list.isNullOrEmpty()){
                mPage--
                smartRefreshLayout.setEnableLoadMore(false)
            }else{
                couponListAdapter.addData(list!!)
            }
            smartRefreshLayout.finishLoadMore()
        }
        couponListAdapter.notifyDataSetChanged()
    }
}
