/*
 * Fills an item_load row for one cached course with its cover, title, type and a downloaded-count
 * line.
 */
package net.sylazo.k12.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.DownloadEntity
import net.sylazo.k12.sdk.utils.GlideUtils

/**
 *
 * description：我的缓存适配器
 * <br></br>
 *
 */

class MyCacheAdapter : BaseQuickAdapter<DownloadEntity, BaseViewHolder>(R.layout.item_load) {

    override fun convert(helper: BaseViewHolder?, item: DownloadEntity?) {
         GlideUtils.showImage(mContext,item?.course_cover,R.mipmap.iv_default,helper?.getView(R.id.ivCover))
        // The count is files size over totalCount, so 3 files of 5 reads "3/5个"; a null side
        // prints "null".
        helper?.setText(R.id.tvTitle, item?.course_title)
                ?.setText(R.id.tvTotalDown, item?.files?.size.toString() + "/" + item?.totalCount+"个")
                ?.setText(R.id.tvSubject, item?.course_type)

    }
}
