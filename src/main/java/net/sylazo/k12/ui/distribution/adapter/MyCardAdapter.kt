/*
 * Lists BankCardBean cards, marking the default card and mapping each bank name to a small logo
 * through BankCardUtils. A tap on a row's status area is forwarded as the adapter position to an
 * ItemClickListener. That listener must be set through setItemClickListener before any tap.
 */
package net.sylazo.k12.ui.distribution.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.item_recyclerview_my_card_list.view.*

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.sdk.utils.BankCardUtils

/**
 * 我的银行卡列表Adapter
 */

class MyCardAdapter(private var mReference: WeakReference<Context>, var mList: MutableList<BankCardBean>) : RecyclerView.Adapter<MyCardAdapter.ViewHolder>() {
    /**
     * lateinit, so a click before setItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var itemClickListener: ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mReference.get()).inflate(R.layout.item_recyclerview_my_card_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: BankCardBean) {
            itemView.apply {
                // An is_true of exactly "2" marks the default card; any other value, null
                // included, takes the normal branch. Both branches set both views because recycled
                // holders keep the previous row's state.
                if ("2" == bean.is_true) {
                    ivDefaultMark.visibility = View.VISIBLE
                    ivStatus.setImageResource(R.drawable.ic_card_list_selected)
                } else {
                    ivDefaultMark.visibility = View.INVISIBLE
                    ivStatus.setImageResource(R.drawable.ic_card_list_normal)
                }
                tvNumber.text = bean.bank_num

                ivBank.setImageResource(BankCardUtils.getBankSmallImgByName(bean.bank_name))
                // Cleared first so a recycled row does not keep an older bank name. The name is
                // shown only when the logo lookup falls back to the generic image.
                tvName.text = ""

                //当匹配到未知银行时，显示银行名称
                if (BankCardUtils.getBankSmallImgByName(bean.bank_name) == R.drawable.img_bank_small_other) {
                    tvName.text = bean.bank_name
                }
                //银行卡状态
                llStatus.setOnClickListener {
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // reflects the row's position at that moment.
                    itemClickListener.onClick(adapterPosition)
                }
            }
        }
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onClick(position: Int)
    }
}
