/*
 * Binds a mutable list of AllyDetailsBean.Diamonds entries to RecyclerView rows, each showing a
 * circular avatar, a labelled username and a labelled id. The context is held in a WeakReference
 * and read again on every inflate and image load rather than stored strongly. Each row's divider
 * is decided from its position against the current list size.
 */
package net.sylazo.k12.ui.distribution.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.item_recyclerview_ally_details.view.*

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.AllyDetailsBean
import net.sylazo.k12.sdk.utils.GlideUtils

class AllyDetailsAdapter(var mReference: WeakReference<Context>, var mList: MutableList<AllyDetailsBean.Diamonds>) : RecyclerView.Adapter<AllyDetailsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mReference.get()).inflate(R.layout.item_recyclerview_ally_details, parent, false)
        return ViewHolder(view)

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: AllyDetailsBean.Diamonds) {
            itemView.apply {
                GlideUtils.showCircleImage(mReference.get(), bean.smallAvatar, R.drawable.img_avatar_default, ivAvatar)
                tvName.text = "盟友：${bean.username}"
                tvId.text = "ID：${bean.rid}"

                // Only the final row hides its divider, so with three items only position 2 is
                // INVISIBLE. INVISIBLE rather than GONE keeps the divider's space, so all rows
                // keep the same height.
                if (adapterPosition == mList.size-1) divider.visibility = View.INVISIBLE else divider.visibility = View.VISIBLE
            }
        }

    }
}
