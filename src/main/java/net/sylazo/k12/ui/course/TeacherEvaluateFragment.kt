/*
 * Shows one teacher's evaluations as a paged list with pull-to-refresh, load-more and a filter
 * toggle, and shows a header with the evaluation total and the positive-rating text. The fields
 * mTeacherId, page and type are shared by every request sent to the presenter. setData receives
 * each result and uses page to decide whether to replace the rows or append to them. putData may
 * run before or after initUI: the header fields hold its values until the view can show them.
 */
package net.sylazo.k12.ui.course

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.empty.view.*
import kotlinx.android.synthetic.main.fragment_teacher_evaluate.*

import net.sylazo.k12.R
import net.sylazo.k12.adapter.course.TeacherEvaluateAdapter
import net.sylazo.k12.contract.course.TeacherEvaluateContract
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.presenter.course.TeacherEvaluatePresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment

/**
 *  老师评价page
 */
class TeacherEvaluateFragment : BaseMVPCompatFragment<TeacherEvaluateContract.Presenter, TeacherEvaluateContract.Model>(),
        TeacherEvaluateContract.View {
    /**
     * Stays 0 until putData sets it, so initUI requests with whatever id it holds at that moment.
     */
    private var mTeacherId = 0
    private lateinit var teacherEvaluateAdapter: TeacherEvaluateAdapter
    /**
     * Page 1 makes setData replace the rows; any higher page makes it append to them.
     */
    private var page = 1
    /**
     * True pairs with type "comment" and false with "all"; the filter listener always flips both
     * together.
     */
    private var isFilter = true
    private var type = "comment"
    /**
     * Kept with mRating so that initUI can fill the header when putData ran before the view
     * existed.
     */
    private var mTotal = ""
    private var mRating = ""

    override fun setData(list: List<EvaluateBean>?) {
        // A failed request passes null: the spinners stop and a load-more's page is stepped back.
        if (list == null) {
            if (page > 1) page -= 1
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            return
        }
        // Refresh, filter change and putData all reset page to 1. For example, after loads up to
        // page 3, a refresh replaces all three pages of rows with the new first page.
        if (page == 1) {
            teacherEvaluateAdapter.setNewData(list)
            refreshLayout.finishRefresh()
        } else {
            teacherEvaluateAdapter.addData(list)
            refreshLayout.finishLoadMore()
        }
        teacherEvaluateAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_teacher_evaluate

    override fun initPresenter(): BasePresenter<*, *> = TeacherEvaluatePresenter.newInstance()

    /**
     * Before initUI the values wait for it (header texts and the first request); once the view
     * exists they fill the header and page 1 is loaded again for this teacher.
     */
    fun putData(teacherId: Int, total: String, feedback_rate: String) {
        this.mTeacherId = teacherId
        mTotal = total
        mRating = feedback_rate
        if (tvTotalCount != null) {
            tvTotalCount.setText("用户评价(" + mTotal + ")")
            tvFeedback.setText("好评率" + mRating)
            // Reset so that the new teacher's first page replaces the rows already shown instead
            // of being appended to them.
            page = 1
            mPresenter.getEvaluateList(mTeacherId, page, type)
        }
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        tvTotalCount.setText("用户评价(" + mTotal + ")")
        tvFeedback.setText("好评率" + mRating)
        mPresenter.getEvaluateList(mTeacherId, page, type)
        recyEvaluateList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        teacherEvaluateAdapter = TeacherEvaluateAdapter()
        recyEvaluateList.adapter = teacherEvaluateAdapter
        // The adapter gets its own picture and text to show for a teacher with no evaluations.
        val emptyView = layoutInflater.inflate(R.layout.empty, recyEvaluateList.rootView as ViewGroup, false)
        emptyView.ivPic.setImageResource(R.mipmap.ic_not_evaluate)
        emptyView.tvText.text = "暂无评价"
        teacherEvaluateAdapter.emptyView = emptyView
        // Each tap swaps the icon and type, then starts again at page 1 so the other list replaces
        // the current one.
        ivFilter.setOnClickListener {
            if (isFilter) {
                ivFilter.setImageResource(R.mipmap.ic_unselected)
                isFilter = false
                type = "all"
                page = 1
                mPresenter.getEvaluateList(mTeacherId, page, type)
            } else {
                ivFilter.setImageResource(R.mipmap.ic_selected)
                isFilter = true
                type = "comment"
                page = 1
                mPresenter.getEvaluateList(mTeacherId, page, type)
            }
        }

        // Keeps the current type and restarts at page 1.
        refreshLayout.setOnRefreshListener {
            page = 1
            mPresenter.getEvaluateList(mTeacherId, page, type)
        }
        refreshLayout.setOnLoadMoreListener {
            // Page grows by one per load-more, e.g. from 2 to 3; setData steps it back if the
            // request fails.
            page += 1
            mPresenter.getEvaluateList(mTeacherId, page, type)
        }
    }
}
