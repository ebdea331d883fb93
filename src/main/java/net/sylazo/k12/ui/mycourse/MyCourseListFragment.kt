/*
 * Shows one tab of the user's enrolled courses as a paged list inside a pull-to-refresh layout,
 * filtered by the type string passed to newInstance. The page field is shared by the refresh,
 * load-more, visibility and event paths: each one resets or advances it and asks the presenter for
 * that page, and setData reads it back to decide whether the response replaces or extends the
 * adapter's data. When no token is stored, the parent MyCourseFragment's not-logged-in layout is
 * shown instead of its container. Row and button taps open course screens except on the expired
 * tab, and button taps first send users without a token to the login screen.
 */
package net.sylazo.k12.ui.mycourse

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import net.sylazo.k12.R
import net.sylazo.k12.adapter.course.MyCourseListAdapter
import net.sylazo.k12.contract.mycourse.MyCourseListContract
import net.sylazo.k12.model.bean.MyCourseBean
import net.sylazo.k12.presenter.mycourse.MyCourseListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.sdk.rxbus.Refresh
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.ui.course.CourseDetailActivity
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.ui.main.MyCourseFragment

class MyCourseListFragment : BaseMVPCompatFragment<MyCourseListContract.Presenter, MyCourseListContract.Model>(), MyCourseListContract.View, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Created in initUI with the tab type, so every other method assumes initUI has already run.
     */
    private lateinit var myCourseListAdapter: MyCourseListAdapter
    /**
     * One-based number of the last requested page; setData treats 1 as a fresh load.
     */
    private var page = 1
    /**
     * learning 学习中，unstart 未开始,expired 已过期
     */
    private var type = "learning"
    /**
     * Assigned in onSupportVisible from the parent fragment; finishActivity reads it without
     * assigning it, so it relies on onSupportVisible having run first.
     */
    private lateinit var parFragment: MyCourseFragment
    override fun initPresenter(): BasePresenter<*, *> {
        return MyCourseListPresenter.newInstance()
    }

    /**
     * Same login-dependent switch as onSupportVisible, but it keeps the current page instead of
     * resetting it, so it re-requests whichever page was last set.
     */
    override fun finishActivity() {
        if (TextUtils.isEmpty(SpUtils.getToken())){
            parFragment.requireView().findViewById<View>(R.id.unloginLayout).visibility = View.VISIBLE
            parFragment.requireView().findViewById<LinearLayout>(R.id.relContainer).visibility = View.GONE
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            mPresenter.getMyCourseList(type,page)
            parFragment.requireView().findViewById<View>(R.id.unloginLayout).visibility = View.GONE
            parFragment.requireView().findViewById<LinearLayout>(R.id.relContainer).visibility = View.VISIBLE
        }

    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        page = 1
        // The cast throws if this fragment is hosted by anything other than a MyCourseFragment.
        parFragment = parentFragment as MyCourseFragment
        if (TextUtils.isEmpty(SpUtils.getToken())){
            parFragment.requireView().findViewById<View>(R.id.unloginLayout).visibility = View.VISIBLE
            parFragment.requireView().findViewById<LinearLayout>(R.id.relContainer).visibility = View.GONE
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            mPresenter.getMyCourseList(type,page)
            parFragment.requireView().findViewById<View>(R.id.unloginLayout).visibility = View.GONE
            parFragment.requireView().findViewById<LinearLayout>(R.id.relContainer).visibility = View.VISIBLE
        }

    }

    override fun setData(datas: List<MyCourseBean>?) {
        // Load-more is re-enabled on every response, so a pull-to-refresh after the end of the
        // list allows paging again.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        // A first page replaces the list. A later page that comes back empty or null means the end
        // was reached, so page steps back. Example: load-more moves page from 2 to 3 and the
        // response is empty, so page returns to 2 and load-more stays off until the next setData
        // call.
        if (page == 1){
            myCourseListAdapter.setNewData(datas)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }else{
            if (datas != null && datas.isNotEmpty()){
                myCourseListAdapter.addData(datas)
            }else{
                page--
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }

        myCourseListAdapter.notifyDataSetChanged()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Expired courses ignore all button taps, so the item lookup below is never reached for
        // them.
        if (type == "expired"){
            return
        }

        // The cast needs a non-null adapter whose item at this position is a MyCourseBean.
        var bean = adapter?.getItem(position) as MyCourseBean
        when(view?.id){
            R.id.tvJoinClass ->{
                if (TextUtils.isEmpty(SpUtils.getToken())){
                    // 判断是否需要登录
                    startNewActivity(LoginCodeActivity::class.java)
                }else {
                    // Offline courses open the course table screen. Any other type value opens the
                    // course detail with the extra "course" argument.
                    if (bean.type.equals("offline")){
                        LookCourseTableActivity.newInstance(mContext,bean.course_id)
                    }else{
                        CourseDetailActivity.newInstance(mContext, bean.course_id, "course")
                    }
                }
            }
            R.id.tvEvaluate -> {
                if (TextUtils.isEmpty(SpUtils.getToken())){
                    // 判断是否需要登录
                    startNewActivity(LoginCodeActivity::class.java)
                }else {
                    TeacherListActivity.newInstance(mContext, bean.course_id)
                }
            }
            R.id.tvFileDownload -> {
                if (TextUtils.isEmpty(SpUtils.getToken())){
                    // 判断是否需要登录
                    startNewActivity(LoginCodeActivity::class.java)
                }else {
                    FileListActivity.newInstance(mContext, bean.course_id)
                }
            }

        }
    }



    /**
     * Runs on the main thread because it touches views. It reloads this tab's own type, not the
     * type carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: Refresh){
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // For any of the three known types every tab reloads its own list from page 1; any other
        // event type still starts the refresh animation but sends no request.
        page = 1
        if (TextUtils.equals(event.type, "learning")){
            mPresenter.getMyCourseList(type,page)
        }else if (TextUtils.equals(event.type,"unstart")){
            mPresenter.getMyCourseList(type,page)
        }else if (TextUtils.equals(event.type,"expired")){
            mPresenter.getMyCourseList(type,page)
        }
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was created without a type argument; newInstance always supplies
        // one.
        type = arguments?.getString("type")!!

        requireView().findViewById<RecyclerView>(R.id.recyMyCourse).layoutManager = LinearLayoutManager(mContext)
        myCourseListAdapter = MyCourseListAdapter(type)
        requireView().findViewById<RecyclerView>(R.id.recyMyCourse).adapter = myCourseListAdapter
        val rootView = requireView().findViewById<RecyclerView>(R.id.recyMyCourse).rootView
        // Passing the root as parent with attachToRoot false gives the empty view its layout
        // params without adding it to the hierarchy. The adapter shows it while its data is empty.
        val emptyView  = layoutInflater.inflate(R.layout.empty,rootView as ViewGroup,false)
        //设置空布局数据
        emptyView.findViewById<TextView>(R.id.tvText).text = "暂无报名课程"
        myCourseListAdapter.emptyView = emptyView
        myCourseListAdapter.onItemChildClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableHeaderTranslationContent(true)

        myCourseListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Same expired check as the child-click handler. Other tabs open the course detail
                // without the extra argument.
                if (type == "expired"){
                    return
                }

                var bean = adapter.getItem(position) as MyCourseBean
                //跳转课程详情
                CourseDetailActivity.newInstance(this@MyCourseListFragment.mContext,bean.course_id)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances before the response arrives; setData undoes the step if that page comes back
        // empty.
        page++
        mPresenter.getMyCourseList(type,page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes setData replace the whole list and finish the refresh animation.
        page = 1
        mPresenter.getMyCourseList(type,page)
    }

    companion object {

        /**
         * The type stored here is read back in initUI, where it sets both the request filter and
         * the adapter's mode.
         */
        fun newInstance(type: String): MyCourseListFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = MyCourseListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_course_list
    }

}
