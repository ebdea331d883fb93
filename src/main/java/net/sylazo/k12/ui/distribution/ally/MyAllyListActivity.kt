/*
 * Shows one tier of the user's allies as a paged list. newInstance passes a tier from 1 to 3 as
 * the "type" extra, and initView turns it into the title and asks the presenter for the first
 * page. The presenter answers through bindAllyList. Pull-to-refresh is off, so only that first
 * request is a refresh, and each later page comes from the load-more listener and is appended.
 * Tapping a row opens AllyDetailsActivity with that row's rid and the same tier.
 */
package net.sylazo.k12.ui.distribution.ally

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import kotlinx.android.synthetic.main.activity_my_ally_list.*
import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.MyAllyListContract
import net.sylazo.k12.model.bean.MyAllyListBean
import net.sylazo.k12.presenter.distribution.MyAllyListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.ui.distribution.adapter.AllyListAdapter

//盟友类型
const val ALLY_TYPE_DIAMOND = 1
const val ALLY_TYPE_GOLD = 2
const val ALLY_TYPE_SILVER = 3

/**
 *Desc: 我的盟友列表
 */

class MyAllyListActivity : BaseMVPCompatActivity<MyAllyListContract.Presenter, MyAllyListContract.Model>(), MyAllyListContract.View {

    private var mType = 0
    private var mAdapter: AllyListAdapter? = null

    companion object {
        fun newInstance(context: Context, type: Int) {
            // Tiers outside ALLY_TYPE_DIAMOND..ALLY_TYPE_SILVER are dropped silently, so no screen
            // opens for, say, type 0 or 4.
            if (type < ALLY_TYPE_DIAMOND || type > ALLY_TYPE_SILVER) return
            val intent = Intent(context, MyAllyListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return MyAllyListPresenter.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_ally_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to 0 when the extra is missing; 0 matches no branch below, so the title keeps
        // whatever text the layout gave it.
        mType = intent.getIntExtra("type", 0)

        when (mType) {
            ALLY_TYPE_DIAMOND -> tvTitle.text = "钻石盟友"

            ALLY_TYPE_GOLD -> tvTitle.text = "黄金盟友"

            ALLY_TYPE_SILVER -> tvTitle.text = "白银盟友"
        }

        //盟友列表适配器
        rvAlly.layoutManager = LinearLayoutManager(this)
        mAdapter = AllyListAdapter()
        rvAlly.adapter = mAdapter

        //请求数据
        mPresenter?.getAllyList(mType, true)

        //隐藏无数据布局
        llNoData.visibility = View.GONE

        smartRefreshLayout.setEnableRefresh(false)

        //设置加载更多事件
        smartRefreshLayout.setOnLoadMoreListener {
            //隐藏无数据布局
            llNoData.visibility = View.GONE
            // Called without the refresh flag that the first request passes, so bindAllyList gets
            // later pages as appends.
            mPresenter?.getAllyList(mType)
        }

        //返回
        ivBack.setOnClickListener {
            finish()
        }

        //条目点击
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val allyListBean = adapter.getItem(position) as MyAllyListBean
            AllyDetailsActivity.newInstance(this, allyListBean.rid, mType)
        }
    }

    //刷新适配器
    override fun bindAllyList(list: List<MyAllyListBean>?, isRefresh: Boolean) {
        // On a refresh the old rows are cleared before the empty check, so an empty first page
        // leaves the list blank and shows llNoData.
        if (isRefresh) {
            //下拉刷新Adapter
            mAdapter?.data?.clear()
        }

        if (list.isNullOrEmpty()) {
            // An empty load-more page only stops the footer spinner, and the rows already shown
            // stay.
            if (isRefresh) {
                mAdapter?.notifyDataSetChanged()
                //显示无数据
                llNoData.visibility = View.VISIBLE
            } else {
                //加载完成
                smartRefreshLayout?.finishLoadMore()
            }
        } else {
            mAdapter?.let {
                // The size is read before addAll so the insert range starts at the first new row:
                // with 10 rows shown and 5 arriving, rows 10 to 14 are reported as inserted.
                val positionStart = it.data.size
                it.data.addAll(list)
                if (isRefresh) {
                    it.notifyDataSetChanged()
                } else {
                    //上拉加载Adapter
                    smartRefreshLayout.finishLoadMore()
                    it.notifyItemRangeInserted(positionStart, list.size)
                }
            }
        }
    }
}
