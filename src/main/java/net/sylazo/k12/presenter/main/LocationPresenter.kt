/*
 * Supplies region data for location picking. It uses the list the application object already
 * holds, and otherwise requests the data through the model. Results reach the view through
 * setLocationData, with null for a missing payload, a payload that is not a list or a failed
 * request. A fetched list is not written back to the app's regionList here, so every call made
 * while that list is empty sends a new request.
 */
package net.sylazo.k12.presenter.main

import net.sylazo.k12.contract.main.LocationContract
import net.sylazo.k12.model.main.LocationModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.bean.RegionBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.AppUtils

class LocationPresenter: LocationContract.Presenter() {
    companion object {
        fun newInstance(): LocationPresenter = LocationPresenter()
    }

    override fun getModel(): LocationContract.Model {
        return LocationModel.newInstance()
    }

    override fun getLocationData() {
        // use the cached region list when the app already holds one
        if (AppUtils.getApp().regionList.isNotEmpty()) {
            mIView?.setLocationData(AppUtils.getApp().regionList)
        } else {
            mRxManager?.register(mIModel.requestRegionData()
                    .subscribeWith(createObserver(object : HttpCallback() {
                        override fun onNext(baseBean: BaseBean<*>) {
                            if (baseBean.data != null) {
                                try {
                                    var list = baseBean.data as List<RegionBean>
                                    // A non-empty check: an empty list from the server gets no
                                    // setLocationData call at all, neither data nor null.
                                    if (list.isNotEmpty()) {
                                        mIView?.setLocationData(list)

                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    mIView?.setLocationData(null)
                                }
                            } else {
                                mIView?.setLocationData(null)
                            }
                        }

                        override fun onError() {
                            mIView?.setLocationData(null)
                        }
                    })))
        }
    }

    override fun onStart() {

    }
}
