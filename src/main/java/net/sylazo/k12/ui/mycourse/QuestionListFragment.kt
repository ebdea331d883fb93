/*
 * Shows the paged list of questions for one task, with pull-to-refresh and load-more, and opens
 * either a question's detail screen or a full-size view of an attachment picture. mTaskId, mPage
 * and isFirst are shared by the refresh listeners, the visibility callback, putData and setData.
 * Each request is sent with the current mPage, and setData reads mPage again to decide whether the
 * response replaces the list or is appended to it. Picture viewers are shown as dialog fragments
 * in the child fragment manager and removed again when dismissed.
 */
package net.sylazo.k12.ui.mycourse

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baijiayun.videoplayer.ui.playback.BaseDialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.fragment_question_list.*

import net.sylazo.k12.R
import net.sylazo.k12.adapter.mycourse.QuestionListAdapter
import net.sylazo.k12.contract.mycourse.QuestionListContract
import net.sylazo.k12.model.bean.QuestionListBean
import net.sylazo.k12.presenter.mycourse.QuestionListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.ui.course.PictureViewFragment

class QuestionListFragment :
        BaseMVPCompatFragment<QuestionListContract.Presenter, QuestionListContract.Model>(),
        QuestionListContract.View {

    private lateinit var mQuestionListAdapter: QuestionListAdapter
    private var mTaskId: Int = 0
    /**
     * Page number of the last request; 1 means the next setData replaces the list.
     */
    private var mPage = 1
    private var isFirst = true

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        rvQuestionList.layoutManager = LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false)
        mQuestionListAdapter = QuestionListAdapter()
        // Inflated without attaching; the adapter shows it in place of rows while its data is
        // empty.
        val empty = layoutInflater.inflate(R.layout.empty, rvQuestionList.rootView as ViewGroup, false)
        empty.findViewById<TextView>(R.id.tvText).text = "还没有人提问\n点击“+”去提问吧"
        empty.findViewById<ImageView>(R.id.ivPic).setImageResource(R.mipmap.ic_no_question)
        mQuestionListAdapter.setEmptyView(empty)
        rvQuestionList.adapter = mQuestionListAdapter
        smartRefreshLayout?.setOnRefreshListener {
            mPage = 1
            mPresenter?.getQuestionList(mTaskId, mPage)
        }
        smartRefreshLayout?.setOnLoadMoreListener {
            // The page is advanced before the request, and setData rolls it back if that page
            // comes back empty.
            mPage++
            mPresenter?.getQuestionList(mTaskId, mPage)
        }

        mQuestionListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as QuestionListBean
            //进入问题详情
            QuestionDetailActivity.newInstance(mContext, bean.id)
        }

        mQuestionListAdapter.setItemPicClickListener(object : QuestionListAdapter.ItemPicClickListener {
            override fun setOnItemPicClickListener(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Items here are attachments, not questions, so the adapter passed in is the one
                // holding a question's pictures.
                val bean = adapter.getItem(position) as QuestionListBean.AttachmentsBean
                //查看大图
                showBigChatPic(bean.uri)
            }
        })

    }

    private fun showBigChatPic(url: String) {
        val pictureViewFragment = PictureViewFragment.newInstance(url)
        showDialogFragment(pictureViewFragment)
    }

    private fun showDialogFragment(dialogFragment: BaseDialogFragment) {
        // The tag joins class name and hashCode so each shown dialog instance can be found again
        // on dismiss.
        dialogFragment.show(childFragmentManager.beginTransaction(),
                dialogFragment.javaClass.simpleName + dialogFragment.hashCode())
        // Runs the show transaction now so the dialog exists before a dismiss listener is set on
        // it.
        childFragmentManager.executePendingTransactions()
        dialogFragment.dialog.setOnDismissListener {
            // While the activity is finishing, no removal is attempted.
            if (activity!!.isFinishing) {
                return@setOnDismissListener
            }
            val transaction = childFragmentManager.beginTransaction()
            val fragmentByTag = childFragmentManager.findFragmentByTag(
                    dialogFragment.javaClass.simpleName + dialogFragment.hashCode())
            if (fragmentByTag != null) {
                transaction.remove(fragmentByTag)
            }
            // Dismissal can come after the state was saved, where a plain commit would throw.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Reads the task id from arguments only on the first visibility, unless putData handed one
     * over before it; later ids come in through putData. Every visibility reloads the list from
     * page 1: by the refresh that autoRefresh starts, or here when none starts.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isFirst) {
            if (mTaskId == 0) mTaskId = arguments!!.getInt("taskid")
            isFirst = false
        }
        mPage = 1
        if (smartRefreshLayout?.autoRefresh() != true) mPresenter.getQuestionList(mTaskId, mPage)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_question_list
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return QuestionListPresenter.newInstance()
    }

    override fun setData(list: List<QuestionListBean>) {
        // mPage 1 comes from a refresh, a visibility change or putData, so the list is replaced
        // and the refresh indicator stopped.
        if (mPage == 1) {
            mQuestionListAdapter.setNewData(list)
            smartRefreshLayout.finishRefresh()

        } else {
            if (!list.isEmpty()) {
                mQuestionListAdapter.addData(list)
            } else {
                // An empty later page undoes the increment: after asking for page 3 and getting
                // nothing, mPage returns to 2, and the next load-more asks for page 3 again.
                --mPage
            }
            smartRefreshLayout.finishLoadMore()
        }
        mQuestionListAdapter.notifyDataSetChanged()
    }

    /**
     * Before the first visibility this only stores the id; onSupportVisible then loads it.
     * Afterwards it reloads at once from page 1.
     */
    fun putData(taskid: Int) {
        mTaskId = taskid
        if (!isFirst) {
            mPage = 1
            if (smartRefreshLayout?.autoRefresh() != true) mPresenter.getQuestionList(mTaskId, mPage)
        }
    }

    companion object {
        /**
         * The id goes under the "taskid" key that onSupportVisible reads.
         */
        fun newInstance(taskid: Int): QuestionListFragment {
            val questionListFragment = QuestionListFragment()
            val bundle = Bundle()
            bundle.putInt("taskid", taskid)
            questionListFragment.arguments = bundle
            return questionListFragment
        }
    }

}
