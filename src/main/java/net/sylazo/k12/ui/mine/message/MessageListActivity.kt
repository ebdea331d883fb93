/*
 * Pages messages into mList through the presenter and shows them with MessageAdapter. Row 0 is the
 * notice, whose read state compares its send time with the time saved in SpUtils, while other rows
 * use is_read. A row tap asks for the detail, and the answer marks the row read and opens a
 * dialog. sendReadState pushes the overall read state over RxBus after each list load and each
 * change.
 */
package net.sylazo.k12.ui.mine.message

import android.os.Bundle
import android.text.Html
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import kotlinx.android.synthetic.main.activity_message_list.*

import net.sylazo.k12.Event
import net.sylazo.k12.R
import net.sylazo.k12.contract.mine.MyMessageContract
import net.sylazo.k12.model.bean.MessageBean
import net.sylazo.k12.presenter.mine.MessageListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.ui.mine.adapter.MessageAdapter
import net.sylazo.k12.widget.MyAlertDialog

/**
 * My messages, paged; row 0 is the system notice. Opening a message loads its detail, marks it
 * read and tells the mine tab once nothing is left unread.
 */
class MessageListActivity : BaseMVPCompatActivity<MyMessageContract.Presenter, MyMessageContract.Model>(),
        MyMessageContract.View {

    private val mList = mutableListOf<MessageBean>()
    private lateinit var mAdapter: MessageAdapter
    private var mPage = 1
    /**
     * Notice time read once when the screen opens and sent with every page request, so refreshes
     * keep the value from opening time.
     */
    private var mTime = 0L

    override fun getLayoutId(): Int = R.layout.activity_message_list

    override fun initPresenter(): BasePresenter<*, *> = MessageListPresenter.getInstance()

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "消息"
        ivBack.setOnClickListener { finish() }
        mTime = SpUtils.getLastNotifyTime()
        mAdapter = MessageAdapter(mList, TYPE, this) { bean, position ->
            if (TYPE == 1 && position == 0) {
                // the notice counts as read up to its send time
                if (bean.sended_time > SpUtils.getLastNotifyTime()) SpUtils.setLastNotifyTime(bean.sended_time)
                mAdapter.notifyItemChanged(position)
                sendReadState()
            }
            // Runs for every row; for rows other than the notice, the read flag changes only when
            // getMessageDetail returns.
            mPresenter.getMessageDetail(bean.id)
        }
        rvMessage.layoutManager = LinearLayoutManager(this)
        rvMessage.adapter = mAdapter
        refreshLayout.setOnRefreshListener {
            mPage = 1
            mPresenter.getMessageList(mPage, TYPE, mTime)
        }
        refreshLayout.setOnLoadMoreListener {
            mPage++
            mPresenter.getMessageList(mPage, TYPE, mTime)
        }
        mPresenter.getMessageList(mPage, TYPE, mTime)
    }

    override fun getMessageList(messageList: List<MessageBean>) {
        if (mPage == 1) {
            mList.clear()
            refreshLayout.finishRefresh()
        } else {
            // An empty page undoes the increment, so the next load-more asks for the same page
            // again: with pages 1 and 2 loaded and page 3 empty, mPage goes back to 2.
            if (messageList.isEmpty()) mPage--
            refreshLayout.finishLoadMore()
        }
        mList.addAll(messageList)
        mAdapter.notifyDataSetChanged()
        sendReadState()
    }

    override fun getMessageListErro() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Any list error, even one on load-more, closes the screen.
        finish()
    }

    override fun getMessageDetail(msgBean: MessageBean) {
        val index = mList.indexOfFirst { it.id == msgBean.id }
        // With TYPE 1, row 0 is the notice, which the click handler already marks read by time, so
        // its is_read is not touched here.
        if (index > 0 || (TYPE != 1 && index == 0)) {
            mList[index].is_read = "1"
            mAdapter.notifyItemChanged(index)
            sendReadState()
        }
        val dialog = MyAlertDialog(this)
        dialog.setLeftVisibility(View.GONE)
        dialog.setTitleVisibility(View.VISIBLE)
        dialog.setTitle(msgBean.title)
        // Html.fromHtml turns the content into plain text; a null content shows as empty.
        dialog.setContent(Html.fromHtml(msgBean.content_code ?: "").toString())
        dialog.setRightText("知道了")
        dialog.setRightOnClickListener(View.OnClickListener { dialog.dismiss() })
    }

    /** Tells the mine tab whether every loaded message has been read. */
    private fun sendReadState() {
        // Only loaded rows count, so unread messages on pages not yet fetched do not keep the
        // state unread.
        val unread = mList.withIndex().any { (i, bean) ->
            if (TYPE == 1 && i == 0) bean.sended_time > SpUtils.getLastNotifyTime() else "0" == bean.is_read
        }
        RxBus.get().send(Event.updateMessageRead(!unread))
    }

    companion object {
        /** list kind: 1 = notice first, then the user's messages */
        private const val TYPE = 1
    }
}
