package net.sylazo.k12.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.FileEntity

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

        // Rows are recycled, so the icon hidden for status 5 is shown again for any other status.
        helper?.setGone(R.id.ivStatus, item?.status != 5)
        if (item?.status == 1) {//正在等待
            helper?.setImageResource(R.id.ivStatus, R.mipmap.ic_waiting)
        } else if (item?.status == 3) {//下载暂停
            helper?.setImageResource(R.id.ivStatus, R.mipmap.ic_pause)
        } else if (item?.status == 5) {
            // Status 5 hides the icon instead of setting an image; any status outside 1, 2, 3 and
            // 5 shows whatever image the recycled view last held.
            helper?.setGone(R.id.ivStatus, false)
        } else if (item?.status == 2) {//下载中
            helper?.setImageResource(R.id.ivStatus, R.mipmap.ic_downloading)
        }
    }
}
