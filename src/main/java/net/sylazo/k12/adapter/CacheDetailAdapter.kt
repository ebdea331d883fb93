package net.sylazo.k12.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.FileEntity
import net.sylazo.k12.sdk.constant.CommonConstants

/**
 *
 * description：下载管理适配器
 * <br></br>
 *
 */

class CacheDetailAdapter : BaseQuickAdapter<FileEntity, BaseViewHolder>(R.layout.item_load_second) {

    override fun convert(helper: BaseViewHolder?, item: FileEntity?) {
        // Clicks on the row, delete button and status icon all go to the adapter's child-click
        // listener, which tells them apart by view id.
        helper?.setText(R.id.tvTitle, item?.file_title)
                ?.setText(R.id.tvPercent, item?.file_size)
                ?.addOnClickListener(R.id.rlOrderItem)
                ?.addOnClickListener(R.id.btnDelete)
                ?.addOnClickListener(R.id.ivStatus)

        // Rows are recycled, so the icon hidden for a finished file is shown again for any other
        // status.
        helper?.setGone(R.id.ivStatus, item?.status != CommonConstants.FINISH)
        if (item?.status == CommonConstants.WAITING) {//正在等待
            helper?.setImageResource(R.id.ivStatus, R.mipmap.ic_waiting)
        } else if (item?.status == CommonConstants.PAUSE) {//下载暂停
            helper?.setImageResource(R.id.ivStatus, R.mipmap.ic_pause)
        } else if (item?.status == CommonConstants.FINISH) {
            // A finished file hides the icon instead of setting an image; any status outside these
            // four shows whatever image the recycled view last held.
            helper?.setGone(R.id.ivStatus, false)
        } else if (item?.status == CommonConstants.DOWNLOADING) {//下载中
            helper?.setImageResource(R.id.ivStatus, R.mipmap.ic_downloading)
        }
    }
}
