/*
 * Defines the roles for picking a location: getLocationData asks the model for the region list,
 * wrapped in BaseBean, and passes it, possibly null, to setLocationData.
 */
package net.sylazo.k12.contract.main

import io.reactivex.Observable
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView
import net.sylazo.k12.sdk.bean.RegionBean

interface LocationContract {

    interface Model : IBaseModel {
        fun requestRegionData(): Observable<BaseBean<List<RegionBean>>>
    }

    interface View : IBaseView {
        fun setLocationData(list: List<RegionBean>?)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getLocationData()
    }
}
