/*
 * Lists a course's evaluations in a RecyclerView, one presenter request per page, with pull to
 * refresh and load more. page is the shared cursor: putData and refresh reset it to 1, load-more
 * raises it before the request, and setData reads it to decide whether the response replaces or
 * extends the list. A course id set before the view exists is loaded by initUI, and an empty id
 * means nothing is requested.
 */
package net.sylazo.k12.ui.course

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.empty.view.*
import kotlinx.android.synthetic.main.fragment_course_evaluate.*

import net.sylazo.k12.R
import net.sylazo.k12.adapter.mycourse.EvaluateAdapter
import net.sylazo.k12.contract.course.CourseEvaluateContract
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.presenter.course.CourseEvaluatePresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment

/**
 *  课程评价page: pages through the evaluations of the course CourseDetailActivity pushes.
 */
class CourseEvaluateFragment : BaseMVPCompatFragment<CourseEvaluateContract.Presenter, CourseEvaluateContract.Model>(),
        CourseEvaluateContract.View {
    private val evaluateAdapter = EvaluateAdapter()
    private var mCourseId = ""
    private var page = 1

    /**
     * Page 1 replaces the list, later pages append; null means the request failed, so the page
     * number steps back.
     */
    override fun setData(list: List<EvaluateBean>?) {
        if (page == 1) {
            refreshLayout.finishRefresh()
            // A failed first page keeps whatever rows were shown before.
            if (list != null) evaluateAdapter.setNewData(list)
        } else if (list == null) {
            // For example, if load-more for page 3 fails, page goes back to 2, so the next
            // load-more asks for page 3 again.
            page -= 1
            refreshLayout.finishLoadMore()
        } else if (list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            evaluateAdapter.addData(list)
            refreshLayout.finishLoadMore()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_evaluate

    override fun initPresenter(): BasePresenter<*, *> = CourseEvaluatePresenter()

    /**
     * A new course (another variant) restarts at page 1; before the view exists initUI loads it.
     */
    fun putData(courseId: String) {
        mCourseId = courseId
        page = 1
        if (view != null) mPresenter.getCourseEvaluate(mCourseId, page)
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        recyEvaluateList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyEvaluateList.adapter = evaluateAdapter
        // The root view is passed only for layout params and the view is not attached; the adapter
        // shows it when the list is empty.
        val emptyView = layoutInflater.inflate(R.layout.empty, recyEvaluateList.rootView as ViewGroup, false)
        emptyView.ivPic.setImageResource(R.mipmap.ic_not_evaluate)
        emptyView.tvText.text = "暂无评价"
        evaluateAdapter.emptyView = emptyView
        refreshLayout.setOnRefreshListener {
            page = 1
            mPresenter.getCourseEvaluate(mCourseId, page)
        }
        refreshLayout.setOnLoadMoreListener {
            page += 1
            mPresenter.getCourseEvaluate(mCourseId, page)
        }
        // No request is made while no course id has been given; a later putData call makes it
        // instead.
        if (mCourseId != "") mPresenter.getCourseEvaluate(mCourseId, page)
    }
}
