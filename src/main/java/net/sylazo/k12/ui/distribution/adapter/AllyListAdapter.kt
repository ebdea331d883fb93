/*
 * Renders MyAllyListBean items through BaseQuickAdapter, which inflates the layout given to its
 * constructor and calls convert for each row. Each row gets labelled name, id and registration
 * time, the raw phone text, and a circular avatar with a default placeholder.
 */
package net.sylazo.k12.ui.distribution.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.MyAllyListBean
import net.sylazo.k12.sdk.utils.GlideUtils

/**
 * 我的盟友列表Adapter
 */
class AllyListAdapter : BaseQuickAdapter<MyAllyListBean, BaseViewHolder>(R.layout.item_recyclerview_distribution_ally_list) {
    override fun convert(helper: BaseViewHolder?, item: MyAllyListBean?) {
        // The safe calls stop the chain when helper is null. A null item or field still reaches
        // the string templates and appears as the text "null".
        helper?.setText(R.id.tvName, "盟友：${item?.username}")
                ?.setText(R.id.tvId, "ID：${item?.rid}")
                ?.setText(R.id.tvTime,"注册时间：${item?.open_time}")
                ?.setText(R.id.tvPhone,item?.allyAccount)
        val ivAvatar = helper?.getView<ImageView>(R.id.ivAvatar)
        GlideUtils.showCircleImage(mContext,item?.smallAvatar,R.drawable.img_avatar_default,ivAvatar)
    }
}
