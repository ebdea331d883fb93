/*
 * Shows note list rows, each holding a nested three-column picture grid filled from the note's
 * attachments. Every bind builds a fresh NotePhotosAdapter, so grid state does not carry over
 * between recycled rows. A picture tap goes from the inner adapter's ivPic child click to the
 * listener given through setItemPicClickListener. That field is lateinit, so the listener must be
 * set before the first tap. Taps on the like icon are registered as child clicks of this outer
 * adapter instead.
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
import net.sylazo.k12.model.bean.NoteListBean
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.TimeUtils

class NoteListAdapter : BaseQuickAdapter<NoteListBean, BaseViewHolder>(R.layout.item_note_list) {

    /**
     * 图片点击
     */
    interface ItemPicClickListener {
        fun setOnItemPicClickListener(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int)
    }

    /**
     * Registers ivPic as a child click so a tap reaches the item child click listener attached in
     * convert.
     */
    private inner class NotePhotosAdapter : BaseQuickAdapter<NoteListBean.AttachmentsBean, BaseViewHolder>(R.layout.item_question_list_pic) {
        override fun convert(helper: BaseViewHolder?, item: NoteListBean.AttachmentsBean?) {
            GlideUtils.showImage(mContext, item?.uri, R.mipmap.ic_avatar_default, helper?.getView<ImageView>(R.id.ivPic))
            helper?.addOnClickListener(R.id.ivPic)
        }
    }

    private lateinit var itemPicClickListener: ItemPicClickListener

    override fun convert(helper: BaseViewHolder?, item: NoteListBean?) {
        val ivHeader: ImageView? = helper?.getView(R.id.ivNoteHeader)
        val ivClick: ImageView? = helper?.getView(R.id.ivClick)
        val rvPics: RecyclerView? = helper?.getView(R.id.rvPics)
        rvPics?.layoutManager = GridLayoutManager(mContext, 3)
        val mAdapter = NotePhotosAdapter()
        rvPics?.adapter = mAdapter
        mAdapter.setNewData(item?.attachments)

        //头像
        GlideUtils.showCircleImage(mContext, item?.user_profile, R.mipmap.ic_avatar_default, ivHeader)
        //是否点赞
        ivClick?.setImageResource(if (item?.is_like == 1) R.mipmap.ic_list_like else R.mipmap.ic_list_unlike)
        helper?.setText(R.id.tvName, item?.user_phone)
                ?.setText(R.id.tvLike, item?.likeNum.toString())
                ?.setText(R.id.tvTitle, item?.content)
                //设置视频时间点
                ?.setText(R.id.tvVideoTime, if (item?.zhudianTime == 0) "" else "${TimeUtils.tempToTime(item?.zhudianTime!!)}（视频时间点）")
                ?.addOnClickListener(R.id.ivClick)
                ?.setGone(R.id.tvTitle, !TextUtils.isEmpty(item?.content))
        //图片点击事件
        (rvPics?.adapter as NotePhotosAdapter).setOnItemChildClickListener { adapter, view, position ->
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
