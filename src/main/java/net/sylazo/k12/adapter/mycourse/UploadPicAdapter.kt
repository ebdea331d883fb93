/*
 * Binds each upload slot to a picture view with two tappable children, ivPic and ivDelete, and
 * reports both through the adapter's item child click listener.
 */
package net.sylazo.k12.adapter.mycourse

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.sdk.utils.GlideUtils

class UploadPicAdapter : BaseQuickAdapter<UpFileBean, BaseViewHolder>(R.layout.item_upload_pic) {

    override fun convert(helper: BaseViewHolder?, item: UpFileBean?) {
        GlideUtils.showImage(mContext, item?.file_img, R.mipmap.ic_add_pic, helper?.getView<ImageView>(R.id.ivPic))
        helper?.addOnClickListener(R.id.ivPic)
                ?.addOnClickListener(R.id.ivDelete)
                ?.setGone(R.id.ivDelete, item != null)
    }

}
