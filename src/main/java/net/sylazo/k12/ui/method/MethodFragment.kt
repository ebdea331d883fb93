/*
 * Lists methods in a paged RecyclerView inside a SmartRefreshLayout and opens MethodDetailActivity
 * for a tapped item. The mPage counter is shared by pull-to-refresh, load-more, onSupportVisible
 * and setDatas. The first three set or advance it and request that page. setDatas reads it to
 * decide between replacing the list and appending to it.
 */
package net.sylazo.k12.ui.method

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import net.sylazo.k12.R
import net.sylazo.k12.adapter.MethodListAdapter
import net.sylazo.k12.contract.method.MethodListContract
import net.sylazo.k12.model.bean.MethodListBean
import net.sylazo.k12.presenter.method.MethodListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment

class MethodFragment :
    BaseMVPCompatFragment<MethodListContract.Presenter, MethodListContract.Model>(),
    MethodListContract.View {

    /**
     * The page currently shown or requested, starting at 1.
     */
    private var mPage: Int = 1

    private lateinit var mMethodListAdapter: MethodListAdapter

    companion object {
        fun newInstance(): MethodFragment {
            return MethodFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_method
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return MethodListPresenter.newInstance()
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        val vStatusBarStub = this.view!!.findViewById<View>(R.id.vStatusBarStub)
        setStatusBarHeight(vStatusBarStub)
        val rvMethodList = this.view!!.findViewById<RecyclerView>(R.id.rvMethodList)
        rvMethodList.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mMethodListAdapter = MethodListAdapter()
        rvMethodList.adapter = mMethodListAdapter
        // Pull-to-refresh always restarts from page 1.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setOnRefreshListener { it ->
                mPage = 1
                mPresenter?.getMethodList(mPage)
            }
        this.view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setOnLoadMoreListener {
                // Advances before the request; setDatas steps back if the page comes back empty.
                mPage++
                mPresenter?.getMethodList(mPage)
            }
        mMethodListAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val mMethodListBean = adapter.getItem(position) as MethodListBean
                // Passes the item's id, which MethodDetailActivity reads as its "id" extra.
                MethodDetailActivity.newInstance(mContext, mMethodListBean.id)
            }

    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Each time the fragment becomes visible it reloads from page 1, which replaces the list.
        mPage = 1
        mPresenter?.getMethodList(mPage)
    }


    /**
     * Load-more is re-enabled on every result. Page 1 replaces the list and ends the refresh. A
     * later page is appended when it is non-empty. Otherwise mPage is rolled back and load-more is
     * disabled until the next result arrives. For example, if page 3 comes back empty, mPage
     * returns to 2, and load-more stays off until a refresh reloads page 1.
     */
    override fun setDatas(list: List<MethodListBean>) {
        val mSmartRefreshLayout =
            view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        mSmartRefreshLayout.setEnableLoadMore(true)
        if (mPage == 1) {
            mMethodListAdapter.setNewData(list)
            view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.finishRefresh()
        } else {
            list.apply {
                if (isNotEmpty()) {
                    mMethodListAdapter.addData(list)
                } else {
                    mPage--
                    mSmartRefreshLayout.setEnableLoadMore(false)
                }
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.finishLoadMore()
        }
        mMethodListAdapter.notifyDataSetChanged()
    }

}
