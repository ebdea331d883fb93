/*
 * Shows question list rows: the asker's avatar, title, phone and time, a grid of attached
 * pictures, and a preview of only the first reply. Every bind creates a new three-column
 * PhotosAdapter for the row's attachments. Its ivPic child clicks are passed on to the listener
 * given through setItemPicClickListener. That listener is lateinit, so it must be set before any
 * picture is tapped.
 */
package net.sylazo.k12.adapter.mycourse

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.QuestionListBean
import net.sylazo.k12.sdk.utils.GlideUtils

class QuestionListAdapter : BaseQuickAdapter<QuestionListBean, BaseViewHolder>(R.layout.item_question_list) {


    /**
     * 图片点击
     */
    interface ItemPicClickListener {
        fun setOnItemPicClickListener(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int)
    }

    private inner class PhotosAdapter : BaseQuickAdapter<QuestionListBean.AttachmentsBean, BaseViewHolder>(R.layout.item_question_list_pic) {
        override fun convert(helper: BaseViewHolder?, item: QuestionListBean.AttachmentsBean?) {
            GlideUtils.showImage(mContext, item?.uri, R.mipmap.course_default_img, helper?.getView<ImageView>(R.id.ivPic))
            helper?.addOnClickListener(R.id.ivPic)
        }
    }

    private lateinit var itemPicClickListener: ItemPicClickListener

    override fun convert(helper: BaseViewHolder?, item: QuestionListBean?) {
        val ivHeader: ImageView? = helper?.getView(R.id.ivQuestionHeader)
        val ivAnswerHeader: ImageView? = helper?.getView(R.id.ivAnswerHeader)
        val rvPics: RecyclerView? = helper?.getView(R.id.rvPics)
        rvPics?.layoutManager = GridLayoutManager(mContext, 3)
        val mAdapter = PhotosAdapter()
        rvPics?.adapter = mAdapter
        mAdapter.setNewData(item?.attachments)

        GlideUtils.showCircleImage(mContext, item?.user_profile, R.mipmap.ic_avatar_default, ivHeader)
        helper?.setText(R.id.tvQuestionTitle, item?.title)
                ?.setText(R.id.tvQuestionName, item?.user_phone)
                ?.setText(R.id.tvQuestionTime, item?.createdTime)
                ?.setGone(R.id.tvQuestionTitle, !TextUtils.isEmpty(item?.title))
        //查找回答列表是不是有数据，没有数据则全部隐藏
        if (item?.posts.isNullOrEmpty()) {
            helper?.setGone(R.id.linAnswer, false)
        } else {
            GlideUtils.showCircleImage(mContext, item?.posts!![0]?.user_profile, R.mipmap.ic_avatar_default, ivAnswerHeader)
            helper?.setGone(R.id.linAnswer, true)
                    ?.setText(R.id.tvAnswerContent, item?.posts!![0]?.content)
                    ?.setText(R.id.tvAnswerName, item?.posts!![0]?.user_phone)
                    ?.setText(R.id.tvAnswerTime, item?.posts!![0]?.createdTime)
        }
        //图片点击事件
        (rvPics?.adapter as PhotosAdapter).setOnItemChildClickListener { adapter, view, position ->
            itemPicClickListener.setOnItemPicClickListener(adapter, view, position)
        }
    }


    /**
     * 设置adapter中的控件点击事件监听
     */
    fun setItemPicClickListener(listener: ItemPicClickListener) {
        this.itemPicClickListener = listener
    }
}
