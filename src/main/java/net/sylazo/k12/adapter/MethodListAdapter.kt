/*
 * Binds each method list entry to an item_method row: a GlideUtils cover with a default
 * placeholder, then title, publish time and hit count.
 */
package net.sylazo.k12.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.MethodListBean
import net.sylazo.k12.sdk.utils.GlideUtils

class MethodListAdapter : BaseQuickAdapter<MethodListBean, BaseViewHolder>(R.layout.item_method) {
    override fun convert(holder: BaseViewHolder?, item: MethodListBean?) {
        GlideUtils.showImage(mContext, item?.thumb_url, R.mipmap.ic_method_cover_default,holder?.getView(R.id.ivCover))

        // A null item or hits shows the text "null" here, since toString on a nullable value
        // yields it.
        holder?.setText(R.id.tvTitle, item?.title)
                ?.setText(R.id.tvUploadTime, item?.published_time)
                ?.setText(R.id.tvCheckNum, item?.hits.toString())
    }
}
