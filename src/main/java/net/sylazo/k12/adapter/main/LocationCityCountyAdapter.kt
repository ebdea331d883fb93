/*
 * Shows a single-select list of either city or county rows for a region picker, chosen by a type
 * code fixed at construction. getItemCount and onBindViewHolder both read mType to pick cityList
 * or areaList, and bind colours each row from its bean's isSelected flag. Tapping a row clears the
 * flag on every bean in the active list and sets it on the tapped one. It then rebinds all rows
 * and posts a LocationClickEvent on RxBus.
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

/**
 * describe 指定地区中的，市 或 区县 的adapter
 */

class LocationCityCountyAdapter(type: Int, context: WeakReference<Context>, cityList: List<RegionBean.CityBean>, areaList: List<RegionBean.AreaBean>) : RecyclerView.Adapter<LocationCityCountyAdapter.LocationCityCountyHolder>() {

    /**
     * Read only when mType is 0; row clicks change its beans' isSelected flags in place.
     */
    var cityList: List<RegionBean.CityBean> = cityList

    var areaList: List<RegionBean.AreaBean> = areaList

    var mContext: Context? = null

    /**
     * 0 selects cityList; any other value selects areaList, in every method that branches on it.
     */
    var mType = type

    init {
        mContext = context.get()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationCityCountyHolder {
        return LocationCityCountyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_location_city_county, parent, false))
    }

    override fun getItemCount(): Int {
        // For example, with mType 1, five cities and three counties, the list shows three rows.
        return if (mType == 0) {
            cityList.size
        } else {
            areaList.size
        }
    }

    override fun onBindViewHolder(holder: LocationCityCountyHolder, position: Int) {
        if (mType == 0) {
            holder.bind(cityList[position])
        } else {
            holder.bind(areaList[position])
        }
    }


    inner class LocationCityCountyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * bean must be a CityBean when mType is 0 and an AreaBean otherwise, or the cast throws
         * ClassCastException.
         */
        fun bind(bean: Any) {
            //市
            var cityBean: RegionBean.CityBean? = null
            //区县
            var areaBean: RegionBean.AreaBean? = null

            if (mType == 0) {
                cityBean = bean as RegionBean.CityBean

                if (cityBean.isSelected) {
                    itemView.findViewById<TextView>(R.id.mTextView).text = cityBean.name
                    itemView.findViewById<TextView>(R.id.mTextView).setTextColor(ResourcesUtils.getColor(R.color.yellow_F3B61F))
                } else {
                    itemView.findViewById<TextView>(R.id.mTextView).text = cityBean.name
                    itemView.findViewById<TextView>(R.id.mTextView).setTextColor(ResourcesUtils.getColor(R.color.black_222222))
                }
            } else {
                areaBean = bean as RegionBean.AreaBean

                if (areaBean.isSelected) {
                    itemView.findViewById<TextView>(R.id.mTextView).text = areaBean.name
                    itemView.findViewById<TextView>(R.id.mTextView).setTextColor(ResourcesUtils.getColor(R.color.yellow_F3B61F))
                } else {
                    itemView.findViewById<TextView>(R.id.mTextView).text = areaBean.name
                    itemView.findViewById<TextView>(R.id.mTextView).setTextColor(ResourcesUtils.getColor(R.color.black_222222))
                }
            }

            // The listener is set again on every bind, so it captures the bean currently bound to
            // this recycled row.
            itemView.findViewById<TextView>(R.id.mTextView).setOnClickListener {

                if (mType == 0) {

                    for (i in cityList) {
                        i.isSelected = false
                    }

                    cityBean?.isSelected = true

                    // Every row must be rebound so the previously selected row turns back to
                    // black, not just the tapped one.
                    notifyDataSetChanged()

                    //发送事件,市的类型
                    RxBus.get().send(LocationClickEvent(1, cityBean?.id, cityBean?.name, null, cityBean?.area))

                } else {

                    for (i in areaList) {
                        i.isSelected = false
                    }

                    areaBean?.isSelected = true

                    notifyDataSetChanged()

                    //发送事件,区县的类型
                    RxBus.get().send(LocationClickEvent(2, areaBean?.id, areaBean?.name, null, null))
                }
            }
        }
    }
}
