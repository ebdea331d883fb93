/*
 * Lists downloadable study materials with a download state per row, and can switch into a
 * selection mode. isShow, set through setShow, decides whether the ivSelected checkbox appears.
 * convert reads isShow on each bind, so a change reaches only rows bound afterwards, for example
 * after notifyDataSetChanged. Taps on ivDownload and ivSelected are routed to the adapter's
 * item-child click listener.
 */
package net.sylazo.k12.adapter.course

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Progress

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.FileBean

class StudyFileDownloadAdapter : BaseQuickAdapter<FileBean.MaterialsBean, BaseViewHolder>(R.layout.item_study_file_download) {
    private var isShow: Boolean = false
    override fun convert(helper: BaseViewHolder?, item: FileBean.MaterialsBean?) {

        helper?.setText(R.id.tvLessonTitle, item?.title)
            ?.addOnClickListener(R.id.ivDownload)
            ?.addOnClickListener(R.id.ivSelected)
            ?.setGone(R.id.ivSelected, isShow)
            ?.setImageResource(
                R.id.ivSelected,
                if (item!!.isSelected) R.mipmap.ic_file_selected else R.mipmap.ic_file_unselected
            )

        if (item != null) {
            // 5: 已下载
            if (item.status == Progress.FINISH) {
                helper?.setGone(R.id.ivDownload, true)
                    ?.setImageResource(R.id.ivDownload, R.mipmap.ic_file_look)
                    ?.setText(R.id.tvSize, "查看")
                    ?.setTextColor(R.id.tvSize, Color.parseColor("#4A4A4A"))
                // A finished file cannot be selected. In selection mode its checkbox is made
                // INVISIBLE, so the row keeps that space and stays aligned with the other rows;
                // outside selection mode the checkbox is GONE.
                if (isShow) {
                    helper?.setVisible(R.id.ivSelected, false)
                } else {
                    helper?.setGone(R.id.ivSelected, false)
                }
            // 2: 下载中
            } else if (item.status == Progress.LOADING) {
                helper?.setGone(R.id.ivDownload, true)
                    ?.setImageResource(R.id.ivDownload, R.mipmap.ic_download_orange)
                    ?.setText(R.id.tvSize, "下载中")
                    ?.setTextColor(R.id.tvSize, Color.parseColor("#F5A623"))
            } else {
                // Any status other than finished or loading shows the ic_download_gary icon.
                helper?.setGone(R.id.ivDownload, true)
                    ?.setImageResource(R.id.ivDownload, R.mipmap.ic_download_gary)
            }
        }

    }

    fun setShow(isShow: Boolean){
        this.isShow = isShow
    }

}
