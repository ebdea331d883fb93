/*
 * Fetches one page of an ally's details for the logged-in user, adding the stored token to each
 * request and delivering results on the main thread.
 */
package net.sylazo.k12.model.distribution

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.distribution.AllyDetailsContract
import net.sylazo.k12.model.bean.AllyDetailsBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.utils.SpUtils

/**
 * Model of the ally details screen; pages start at 1.
 */
class AllyDetailsModel : AllyDetailsContract.Model {

    companion object {
        fun newInstance(): AllyDetailsModel = AllyDetailsModel()
    }

    override fun requestAllyDetails(id: String, page: Int): Observable<BaseBean<AllyDetailsBean>> {
        // The token is read from SpUtils on each call, not held in a field; page goes out as a
        // String, so 2 becomes "2".
        return RetrofitUtils.apiService.getAllyDetails(SpUtils.getToken(), id, page.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
