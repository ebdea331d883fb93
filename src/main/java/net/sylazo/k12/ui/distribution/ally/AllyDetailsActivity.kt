/*
 * Shows one ally's profile and a list of entries, both taken from the AllyDetailsBean results of
 * presenter requests. initView reads the id and type extras, sets up the list and sends the first
 * request with true. Each load-more request sends false. bindALlyDetails works from that flag:
 * true rewrites the header and replaces the list, while false appends to the list and ends the
 * loading indicator.
 */
package net.sylazo.k12.ui.distribution.ally

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_ally_details.*
import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.AllyDetailsContract
import net.sylazo.k12.model.bean.AllyDetailsBean
import net.sylazo.k12.presenter.distribution.AllyDetailsPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.ui.distribution.adapter.AllyDetailsAdapter

/**
 * desc   : 盟友详情
 */
class AllyDetailsActivity : BaseMVPCompatActivity<AllyDetailsContract.Presenter, AllyDetailsContract.Model>() ,AllyDetailsContract.View{

    /**
     * Set from the "id" extra and reused by every request; the !! throws if the extra is absent.
     */
    private lateinit var mId:String
    private var mAdapter: AllyDetailsAdapter? = null
    /**
     * Defaults to 0 when the "type" extra is missing.
     */
    private var mType = 0

    override fun initPresenter(): BasePresenter<*, *> =AllyDetailsPresenter.newInstance()

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "盟友详情"
        ivBack.setOnClickListener {
            finish()
        }
        mId = intent.getStringExtra("id")!!
        mType = intent.getIntExtra("type",0)
        if(mType==ALLY_TYPE_SILVER){
            lin.visibility = View.GONE
            line.visibility = View.GONE
        }else{
            lin.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
        }

        rvAllyList.layoutManager = LinearLayoutManager(this)
        // The adapter starts with an empty list that bindALlyDetails fills by changing its mList
        // directly.
        mAdapter = AllyDetailsAdapter(WeakReference(this), ArrayList())
        rvAllyList.adapter = mAdapter
        mPresenter?.getAllyDetails(mId,true)

        /**加载更多数据*/
        smartRefreshLayout.setEnableRefresh(false)
        // Refresh is disabled, so this listener is the only path to further pages, and each such
        // request leaves the header unchanged.
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter?.getAllyDetails(mId,false)
        }
    }

    override fun bindALlyDetails(bean: AllyDetailsBean?, isRefresh: Boolean) {
        // A failed load-more ends the loading indicator, so that the user can load more again.
        if (bean == null && !isRefresh) smartRefreshLayout?.finishLoadMore()
        bean?.let {
            if (isRefresh){
                tvName.text = it.allyDetails?.username
                GlideUtils.showCircleImage(this,it.allyDetails?.smallAvatar,R.drawable.img_avatar_default,ivAvatar)
                tvPersonalBonus.text = it.allyDetails?.contributionAmount
                tvUnionBonus.text = it.allyDetails?.countAmount
                tvId.text = "ID："+it.allyDetails?.rid
                // Cleared before addAll below, so a refresh replaces the old rows instead of
                // adding to them.
                mAdapter?.mList?.clear()
            }
            it.Diamonds?.let { data ->
                if (data.isEmpty()||mType==ALLY_TYPE_SILVER) {
                    if (!isRefresh){
                        smartRefreshLayout?.finishLoadMore()
                    }else{
                        llList.visibility = View.GONE
                        llNoAlly.visibility = View.VISIBLE
                    }
                }else{
                    llNoAlly.visibility = View.GONE
                    llList.visibility = View.VISIBLE
                    mAdapter?.let { adapter->
                        val oldSize = adapter.mList.size
                        adapter.mList.addAll(data)
                        if (isRefresh){
                            adapter.notifyDataSetChanged()
                        }else{
                            smartRefreshLayout.finishLoadMore()
                            adapter.notifyItemRangeInserted(oldSize, data.size)
                        }
                    }
                }
            } ?: run {
                if (!isRefresh){
                    smartRefreshLayout?.finishLoadMore()
                }else{
                    llList.visibility = View.GONE
                    llNoAlly.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ally_details

    companion object {
        /**
         * Puts in the id and type extras that initView reads; a null context starts nothing.
         */
        fun newInstance(context: Context?,id:String,type:Int) {
            context?.startActivity(Intent(context, AllyDetailsActivity::class.java)
                .putExtra("id",id)
                .putExtra("type",type))
        }
    }
}
