/*
 * Supplies the location contract's model with one call: the region list, requested on the IO
 * scheduler and delivered on the Android main thread.
 */
package net.sylazo.k12.model.main

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.sylazo.k12.contract.main.LocationContract
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.bean.RegionBean

class LocationModel : LocationContract.Model {
    companion object {
        fun newInstance(): LocationModel {
            return LocationModel()
        }
    }

    /**
     * This is the same region-list request the course model makes, fetched separately.
     */
    override fun requestRegionData(): Observable<BaseBean<List<RegionBean>>> {
        return RetrofitUtils
                .apiService
                .getRegionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
