/*
 * Lets the user choose a province, then a city, then a county from three lists, and saves the
 * choice to local storage. initView loads the stored region, or an empty one, and asks the
 * presenter for data. setLocationData fills the province list and starts the other two empty. Each
 * click arrives on the main thread as a LocationClickEvent at clickLocation. It updates region and
 * rebuilds the lists below the clicked level. Choosing a county, or any entry named "不限", saves
 * region, returns RESULT_OK and closes the screen.
 */
package net.sylazo.k12.ui.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_location.*

import net.sylazo.k12.R
import net.sylazo.k12.adapter.main.LocationCityCountyAdapter
import net.sylazo.k12.adapter.main.LocationProvinceAdapter
import net.sylazo.k12.contract.main.LocationContract
import net.sylazo.k12.event.LocationClickEvent
import net.sylazo.k12.presenter.main.LocationPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.bean.LocalRegionBean
import net.sylazo.k12.sdk.bean.RegionBean
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils

class LocationActivity : BaseMVPCompatActivity<LocationContract.Presenter, LocationContract.Model>(),
    LocationContract.View {

    //选中的地址
    private lateinit var region: LocalRegionBean

    override fun initPresenter(): BasePresenter<*, *> {
        return LocationPresenter.newInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "选择地区"

        // This falls back to a new LocalRegionBean when nothing is stored. It must be set here
        // because clickLocation writes into region.
        region = SpUtils.getLocalRegion() ?: LocalRegionBean()

        // The presenter delivers its result to setLocationData.
        mPresenter?.getLocationData()

        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun setLocationData(list: List<out RegionBean>?) {
        // A null or empty list leaves all three lists without adapters and only shows a toast.
        if (list != null && list.isNotEmpty()) {
            rvProvince.layoutManager = LinearLayoutManager(this)
            rvProvince.adapter = LocationProvinceAdapter(WeakReference(this), list)

            rvCity.layoutManager = LinearLayoutManager(this)
            // The city and county lists stay empty until a province or city is clicked.
            rvCity.adapter = LocationCityCountyAdapter(0, WeakReference(this), emptyList(), emptyList())

            rvCounty.layoutManager = LinearLayoutManager(this)
            rvCounty.adapter = LocationCityCountyAdapter(1, WeakReference(this), emptyList(), emptyList())
        } else {
            ToastUtils.showToast("暂无数据")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clickLocation(event: LocationClickEvent) {
        when (event.clickType) {
            0 -> {
                region.provinceName = event.name
                region.provinceId = event.id
                // A new province clears the earlier city and county, so the saved region never
                // mixes levels from different choices. The county list is also rebuilt empty.
                region.cityName = null
                region.cityId = null
                region.areaName = null
                region.areaId = null

                if (event.cityList != null) {
                    rvCity.adapter = LocationCityCountyAdapter(0, WeakReference(this), event.cityList!!, emptyList())
                } else {
                    rvCity.adapter = LocationCityCountyAdapter(0, WeakReference(this), emptyList(), emptyList())
                }

                rvCounty.adapter = LocationCityCountyAdapter(1, WeakReference(this), emptyList(), emptyList())
            }
            1 -> {
                region.cityName = event.name
                region.cityId = event.id
                // A new city clears only the county and keeps the province.
                region.areaName = null
                region.areaId = null
                if (event.countyList != null) {
                    rvCounty.adapter = LocationCityCountyAdapter(1, WeakReference(this), emptyList(), event.countyList!!)
                } else {
                    rvCounty.adapter = LocationCityCountyAdapter(1, WeakReference(this), emptyList(), emptyList())
                }
            }

            2 -> {
                region.areaName = event.name
                region.areaId = event.id
            }
        }

        // For example, clicking a province named "不限" saves a region with only the province set
        // and closes the screen. Clicking an ordinary city keeps the screen open until a county is
        // chosen.
        if ("不限" == event.name || event.clickType == 2) {
            SpUtils.setLocalRegion(region)

            // No data intent is attached, so the caller must read the new region back from
            // SpUtils.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_location
    }
}
