/*
 * Shows a paged, pull-to-refresh list of notes for one task, with a filter toggle, likes, a detail
 * screen and a full-size picture viewer. Every request passes the fields mTaskId, mPage and
 * mStatus to presenter.getNoteList. The presenter answers through setData, which replaces the list
 * for page 1 and appends for later pages. The task id comes from the arguments on the first
 * onSupportVisible, or from putData, which can switch it later. A successful like calls
 * likeSuccess, which reloads page 1.
 */
package net.sylazo.k12.ui.mycourse

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baijiayun.videoplayer.ui.playback.BaseDialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import net.sylazo.k12.R
import net.sylazo.k12.adapter.mycourse.NoteListAdapter
import net.sylazo.k12.contract.mycourse.NoteListContract
import net.sylazo.k12.model.bean.NoteListBean
import net.sylazo.k12.presenter.mycourse.NoteListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.ui.course.PictureViewFragment

class NoteListFragment : BaseMVPCompatFragment<NoteListContract.Presenter, NoteListContract.Model>(),
    NoteListContract.View {
    /**
     * Wires the list, its empty view and all listeners. No data is requested here; loading starts
     * in onSupportVisible.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        getView()!!.findViewById<RecyclerView>(R.id.rvNoteList).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mNoteListAdapter = NoteListAdapter()
        getView()!!.findViewById<RecyclerView>(R.id.rvNoteList).adapter = mNoteListAdapter
        // The root view is given only for layout params; false keeps the empty view unattached so
        // the adapter can show it.
        val emptyView = layoutInflater.inflate(
            R.layout.empty, getView()!!.findViewById<RecyclerView>(R.id.rvNoteList).rootView as ViewGroup, false
        )
        emptyView.findViewById<TextView>(R.id.tvText).text = "还没有记笔记\n点击“+”去记笔记吧"
        emptyView.findViewById<ImageView>(R.id.ivPic).setImageResource(R.mipmap.ic_not_note)
        mNoteListAdapter.emptyView = emptyView
        getView()!!.findViewById<ImageView>(R.id.ivFilter)
            ?.setOnClickListener {
                // The tap flips between two states, starting from isFilter true with mStatus 1. A
                // first tap gives status 0, the ic_selected icon and isFilter false, and a second
                // tap restores status 1. Both branches reset the page to 1, so setData replaces
                // the list.
                if (isFilter) {
                    getView()!!.findViewById<ImageView>(R.id.ivFilter)
                        .setImageResource(R.mipmap.ic_selected)
                    isFilter = false
                    mPage = 1
                    mStatus = 0
                    mPresenter?.getNoteList(mTaskId, mPage, mStatus)
                } else {
                    getView()!!.findViewById<ImageView>(R.id.ivFilter)
                        .setImageResource(R.mipmap.ic_unselected)
                    isFilter = true
                    mPage = 1
                    mStatus = 1
                    mPresenter?.getNoteList(mTaskId, mPage, mStatus)
                }
            }
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setOnRefreshListener {
                mPage = 1
                mPresenter?.getNoteList(mTaskId, mPage, mStatus)
            }
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setOnLoadMoreListener {
                // The page is advanced before the request. If that page comes back empty, setData
                // steps it back: an empty page 3 leaves mPage at 2, so the next load-more asks for
                // page 3 again.
                mPage++
                mPresenter?.getNoteList(mTaskId, mPage, mStatus)
            }
        mNoteListAdapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as NoteListBean
            NoteDetailActivity.newInstance(mContext, bean.id)
        }
        // Only taps on ivClick are handled; other child views are ignored.
        mNoteListAdapter.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as NoteListBean
            when (view?.id) {
                R.id.ivClick -> {
                    mPresenter?.setLike(bean.id)
                }
            }
        }
        mNoteListAdapter.setItemPicClickListener(object : NoteListAdapter.ItemPicClickListener {
            override fun setOnItemPicClickListener(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Here the adapter holds a note's attachments rather than notes, so the item is
                // cast to AttachmentsBean.
                val bean = adapter.getItem(position) as NoteListBean.AttachmentsBean
                showBigChatPic(bean.uri)
            }
        })
    }

    private fun showBigChatPic(url: String) {
        val dialogFragment = PictureViewFragment.newInstance(url)
        showDialogFragment(dialogFragment)
    }

    private fun showDialogFragment(dialogFragment: BaseDialogFragment) {
        // The tag is the class name plus the instance's hash code, so each dialog gets its own
        // tag, which the dismiss listener uses to find it again.
        dialogFragment.show(
            childFragmentManager.beginTransaction(),
            dialogFragment.javaClass.simpleName + dialogFragment.hashCode()
        )
        // Running the pending transaction now makes the show happen at once, so the dialog exists
        // before the listener is set on it below.
        childFragmentManager.executePendingTransactions()
        // Remove the dialog fragment from the child fragment manager once it is dismissed
        dialogFragment.dialog
            .setOnDismissListener {
                // Nothing is removed while the activity is finishing.
                if (activity?.isFinishing!!) return@setOnDismissListener
                val ft: FragmentTransaction = childFragmentManager.beginTransaction()
                val prev: Fragment? = childFragmentManager.findFragmentByTag(
                    dialogFragment.javaClass.simpleName + dialogFragment.hashCode()
                )
                if (prev != null) ft.remove(prev)
                // commitAllowingStateLoss lets the removal go through even after the state has
                // been saved.
                ft.commitAllowingStateLoss()
            }
    }

    /**
     * A 1-based page number; 1 means the next result replaces the list.
     */
    private var mPage: Int = 1
    /**
     * The filter status sent with every request; the filter toggle switches it between 1 and 0.
     */
    private var mStatus: Int = 1
    /**
     * A value of 0 means no task id is set yet; onSupportVisible then reads one from the
     * arguments.
     */
    private var mTaskId: Int = 0
    /**
     * This flag decides which way the next filter tap switches.
     */
    private var isFilter: Boolean = true

    private lateinit var mNoteListAdapter: NoteListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_note_list
    }

    /**
     * Page 1 replaces the list and ends a pull-to-refresh. A later page is appended, or rolls
     * mPage back when empty, and ends a load-more.
     */
    override fun setData(list: List<NoteListBean>) {
        if (mPage == 1) {
            mNoteListAdapter.setNewData(list)
            getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        } else {
            if (list.isNotEmpty()) mNoteListAdapter.addData(list)
            else mPage--
            getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        }
        mNoteListAdapter.notifyDataSetChanged()
    }

    /**
     * Stays true until the first onSupportVisible; putData checks it to decide whether to load at
     * once.
     */
    private var isFirst: Boolean = true
    override fun onSupportVisible() {
        super.onSupportVisible()
        // The task id is read from the arguments only on the first show, and only when putData has
        // not handed one over before it; after that putData may have replaced it.
        if (isFirst) {
            if (mTaskId == 0) mTaskId = arguments!!.getInt("taskid")
            isFirst = false
        }
        // Each time the fragment becomes visible the list is loaded again from page 1: by the
        // refresh that autoRefresh starts, or here when none starts.
        mPage = 1
        // autoRefresh returns true when it starts a refresh; the refresh listener then requests
        // page 1, so no second request is made.
        if (getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.autoRefresh() != true) mPresenter?.getNoteList(mTaskId, mPage, mStatus)
    }

    override fun likeSuccess() {
        // After a like page 1 is fetched again and replaces the list, so no page is added twice.
        mPage = 1
        mPresenter?.getNoteList(mTaskId, mPage, mStatus)
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return NoteListPresenter.newInstance()
    }


    fun putData(mTaskId: Int) {
        this.mTaskId = mTaskId
        // Before the first show only the id is stored; onSupportVisible then loads it, which
        // avoids a request with no view ready. Afterwards the new lesson is loaded from page 1.
        if (!isFirst) {
            mPage = 1
            if (getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.autoRefresh() != true) mPresenter?.getNoteList(this.mTaskId, mPage, mStatus)
        }
    }

    companion object {
        /**
         * The task id goes into the arguments under "taskid". onSupportVisible reads it there on
         * the first show, unless putData has already set an id that is not 0.
         */
        fun newInstance(taskid: Int): NoteListFragment {
            val fragment = NoteListFragment()
            val bundle = Bundle()
            bundle.putInt("taskid", taskid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
