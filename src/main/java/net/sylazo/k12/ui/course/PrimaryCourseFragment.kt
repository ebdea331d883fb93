/*
 * Shows a teacher's courses in a paged list with pull-to-refresh and load-more. Refresh, load-more
 * and every reshow of the fragment ask the presenter for one page of courses for the stored
 * teacher id. The presenter's answer comes back through setData, which replaces the list for page
 * 1, appends it for later pages, and stops the refresh layout's spinners. The page counter is
 * shared by all of these paths. putData must set the teacher id before the fragment is shown, or
 * requests go out with 0.
 */
package net.sylazo.k12.ui.course

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import net.sylazo.k12.R
import net.sylazo.k12.adapter.course.PrimaryCourseAdapter
import net.sylazo.k12.contract.course.PrimaryCourseContract
import net.sylazo.k12.model.bean.TeacherCourseListBean
import net.sylazo.k12.presenter.course.PrimaryCoursePresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment

class PrimaryCourseFragment:BaseMVPCompatFragment<PrimaryCourseContract.Presenter, PrimaryCourseContract.Model>(),PrimaryCourseContract.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * Set only through putData; every request sends it, so it stays 0 until putData is called.
     */
    private var teacherid:Int = 0
    /**
     * One-based page of the latest request. Refresh and reshow reset it to 1 and load-more raises
     * it, so setData uses it to choose between replacing and appending.
     */
    private var page = 1

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request is made; a failed request steps it back in
        // setData, so the next load-more asks for the same page again.
        page += 1
        mPresenter.getPrimaryCourseList(teacherid,page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        mPresenter.getPrimaryCourseList(teacherid,page)
    }

    override fun setData(list: List<TeacherCourseListBean>?) {
        // A failed request passes null: the spinners stop and a load-more's page is stepped back.
        if (list == null) {
            if (page > 1) page -= 1
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            return
        }
        // Only the page-1 branch finishes the refresh spinner. The load-more spinner is finished
        // in the size check below.
        if (page==1){
            primaryCourseAdapter.setNewData(list)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        }else{
            primaryCourseAdapter.addData(list)
        }

        // A page with fewer than 10 items counts as the last one. For example, 7 items on page 3
        // ends load-more with no more data. A full page of 10 leaves load-more open until a later
        // page comes back short.
        if (list.size < 10){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            primaryCourseAdapter.loadMoreEnd()
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }


        primaryCourseAdapter.notifyDataSetChanged()

    }

    /**
     * Created in initUI. Kotlin throws if setData or the click handler reads it before initUI has
     * run.
     */
    private lateinit var primaryCourseAdapter:PrimaryCourseAdapter

    /**
     * Only stores the id and loads nothing. The next reshow or refresh sends it.
     */
    fun putData(teacherid: Int) {
        this.teacherid = teacherid
    }

     override fun getLayoutId(): Int {
        return R.layout.fragment_primary_course
    }

    override fun initPresenter(): BasePresenter<*, *> {
       return PrimaryCoursePresenter.newInstance()
    }

    /**
     * Runs each time the fragment is shown again. It reloads from page 1, so the list is replaced
     * rather than a loaded page appended again.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // 用SupportFragment的展示隐藏的回调来刷新数据 传值初始化teacherid
        page = 1
        mPresenter.getPrimaryCourseList(teacherid,page)
    }
    override fun initUI(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.recyCourseList).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        primaryCourseAdapter = PrimaryCourseAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyCourseList).adapter = primaryCourseAdapter

        //设置空布局
         var  empty = layoutInflater.inflate(R.layout.empty,requireView().findViewById<RecyclerView>(R.id.recyCourseList).rootView as ViewGroup,false)
        empty.findViewById<TextView>(R.id.tvText).text = "暂无可报名的课程"
        primaryCourseAdapter.setEmptyView(empty)

        primaryCourseAdapter.setOnItemClickListener { adapter, _, position ->

            val courseBean:TeacherCourseListBean = adapter.getItem(position) as TeacherCourseListBean
            // The course id is converted to Int before the detail screen is opened.
            CourseDetailActivity.newInstance(mContext,courseBean.id.toInt())

        }

        // Both listeners are this fragment, so pull-down and pull-up reach onRefresh and
        // onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

    }


}
