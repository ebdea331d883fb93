/*
 * Shows one status-filtered page of the user's orders: requests go through the presenter, and
 * results come back in setOrderList. mPage and mType are shared between the callbacks. onRefresh
 * and onSupportVisible reset the page to 1 and onLoadMore advances it, while setOrderList replaces
 * the data on page 1, appends it otherwise, and steps the page back when a later page comes back
 * empty. Row taps open the order detail by sn, the action button acts on the order's status, and
 * setError closes the host activity.
 */
package net.sylazo.k12.ui.mine.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.empty.view.*
import kotlinx.android.synthetic.main.fragment_order_list.view.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.mine.order.OrderListContract
import net.sylazo.k12.model.bean.OrderBean
import net.sylazo.k12.presenter.mine.order.OrderListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.sdk.rxbus.Refresh
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.SwitchTab
import net.sylazo.k12.sdk.utils.AppManager
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.course.CourseDetailActivity
import net.sylazo.k12.ui.course.CoursePayActivity
import net.sylazo.k12.ui.main.MainActivity
import net.sylazo.k12.ui.mine.adapter.OrderListAdapter

class OrderListFragment :
        BaseMVPCompatFragment<OrderListContract.Presenter, OrderListContract.Model>(),
        OrderListContract.View, OnRefreshListener, OnLoadMoreListener {
    /**
     * Stays "all" until onSupportVisible reads the "type" argument.
     */
    private var mType: String = "all"
    /**
     * One-based page of the current request.
     */
    private var mPage: Int = 1
    private lateinit var mOrderListAdapter: OrderListAdapter
    override fun initPresenter(): BasePresenter<*, *> = OrderListPresenter.newInstance()

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.recyOrderList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mOrderListAdapter = OrderListAdapter()
        view.recyOrderList.adapter = mOrderListAdapter

        // Inflated without attaching; the adapter shows it only while its data list is empty.
        val emptyView=layoutInflater.inflate(R.layout.empty,view.recyOrderList.rootView  as ViewGroup,false)
        emptyView.ivPic.setImageResource(R.mipmap.iv_null_order)
        emptyView.findViewById<TextView>(R.id.tvText).text = "暂无订单"
        mOrderListAdapter.emptyView = emptyView

        view.refreshLayout.setOnRefreshListener(this)
        view.refreshLayout.setOnLoadMoreListener(this)

        mOrderListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as OrderBean
           when(bean.status){
                "created"->{
                    // Unpublished courses stop with a toast; otherwise the payment screen opens
                    // with the order's sn.
                    if(!TextUtils.equals("published",bean.course_status)){
                        ToastUtils.showToast("课程已下架")
                        return@setOnItemChildClickListener
                    }

                    val intent = Intent(context, CoursePayActivity::class.java)
                    intent.putExtra("sn", bean.sn)
                    mContext?.startActivity(intent)
                }
                "paid"->{
                    // Posts a tab-switch event with 1 and a refresh event carrying learn_type,
                    // then calls finishSomeActivitys with MainActivity's class.
                    RxBus.get().send(SwitchTab(1))
                    RxBus.get().send(Refresh(bean.learn_type))
                    AppManager.getAppManager().finishSomeActivitys(MainActivity::class.java)
                }
                "cancelled"->{
                    if(!TextUtils.equals("published",bean.course_status)){
                        ToastUtils.showToast("课程已下架")
                        return@setOnItemChildClickListener
                    }
                    val intent = Intent(context, CourseDetailActivity::class.java)
                    // course_id must be non-null and numeric; the !! and toInt throw otherwise.
                    intent.putExtra("courseId", bean.course_id!!.toInt())
                    mContext?.startActivity(intent)
                }
            }
        }

        mOrderListAdapter.setOnItemClickListener { adapter, view, position ->
            val orderBean = adapter.getItem(position) as OrderBean
            val intent = Intent(context, OrderMessageActivity::class.java)
            intent.putExtra("sn", orderBean.sn)
            mContext?.startActivity(intent)

        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_order_list

    companion object {
        /**
         * Stores the filter under "type", the key onSupportVisible reads back.
         */
        fun newInstance(type: String): OrderListFragment {
            val orderListFragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            orderListFragment.arguments = bundle
            return orderListFragment
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        mPresenter.getMyOrder(mPage, mType)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        showLoadingDialog()
        // Advanced before the request; setOrderList undoes this if the page comes back empty.
        mPage++
        mPresenter.getMyOrder(mPage, mType)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The !! requires the fragment to have been created through newInstance, which sets the
        // arguments.
        mType = arguments!!.getString("type")
        view!!.refreshLayout.autoRefresh()

        showLoadingDialog()
        // Page one again, as the refresh asks, not the last page loaded
        mPage = 1
        mPresenter.getMyOrder(mPage, mType)
    }

    override fun setOrderList(list: List<OrderBean>) {
        hideLoadingDialog()
        // Load-more is re-enabled on every response and disabled only when a later page is empty.
        view!!.refreshLayout.setEnableLoadMore(true)
        // A page-1 result replaces the list and ends the refresh; any later page appends and ends
        // the load-more.
        if (mPage == 1) {
            mOrderListAdapter.setNewData(list)
            view!!.refreshLayout.finishRefresh()
        } else {
            if (list.isNotEmpty()) mOrderListAdapter.addData(list) else {
                // Example: page 3 returns nothing, so mPage goes back to 2 and further load-more
                // is off until the next response turns it back on.
                mPage--
                view!!.refreshLayout.setEnableLoadMore(false)
            }
            view!!.refreshLayout.finishLoadMore()
        }
        mOrderListAdapter.notifyDataSetChanged()
    }

    override fun setError() {
        // Any load failure closes the whole host activity, not just this page.
        activity?.finish()
    }

}
