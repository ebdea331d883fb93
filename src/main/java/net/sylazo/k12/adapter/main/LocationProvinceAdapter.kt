/*
 * Shows the province column of the region picker as a single-select list: the selected province
 * gets white text on a yellow background, and the others get black on grey. Tapping a row clears
 * isSelected on every province in mList and marks the tapped one. It then rebinds all rows and
 * posts a LocationClickEvent on RxBus that carries the province's city list.
 */
package net.sylazo.k12.adapter.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.sylazo.k12.R
import net.sylazo.k12.event.LocationClickEvent
import net.sylazo.k12.sdk.bean.RegionBean
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.utils.ResourcesUtils
import java.lang.ref.WeakReference

class LocationProvinceAdapter(context: WeakReference<Context>, mList: List<RegionBean>) : RecyclerView.Adapter<LocationProvinceAdapter.LocationProvinceHolder>() {

    /**
     * Selection state lives in these beans' isSelected flags, which clicks change in place.
     */
    var mList: List<RegionBean> = mList

    var mContext: Context? = null

    init {
        mContext = context.get()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationProvinceHolder {
        return LocationProvinceHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_location_province, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: LocationProvinceHolder, position: Int) {
        holder.bind(mList[position])
    }

    inner class LocationProvinceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: RegionBean) {

            // Each branch sets both text and background colour because a recycled view keeps the
            // colours of the row it showed before.
            if (bean.isSelected) {
                itemView.findViewById<TextView>(R.id.tvProvince).text = bean.name
                itemView.findViewById<TextView>(R.id.tvProvince).setTextColor(ResourcesUtils.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.tvProvince).setBackgroundColor(ResourcesUtils.getColor(R.color.yellow_F3B61F))
            } else {
                itemView.findViewById<TextView>(R.id.tvProvince).text = bean.name
                itemView.findViewById<TextView>(R.id.tvProvince).setTextColor(ResourcesUtils.getColor(R.color.black_222222))
                itemView.findViewById<TextView>(R.id.tvProvince).setBackgroundColor(ResourcesUtils.getColor(R.color.gray_F4F4F4))
            }


            itemView.findViewById<TextView>(R.id.tvProvince).setOnClickListener {

                for (i in mList) {
                    i.isSelected = false
                }

                bean.isSelected = true

                // Rebinding all rows is what unhighlights the previously selected province.
                notifyDataSetChanged()

                //发送事件,省的类型
                RxBus.get().send(LocationClickEvent(0, bean.id, bean.name, bean.city, null))
            }
        }
    }
}
