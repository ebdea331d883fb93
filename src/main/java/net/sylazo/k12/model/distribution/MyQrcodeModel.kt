/*
 * Wraps the QR-code request in an RxJava Observable whose network work runs on the IO scheduler
 * and whose result arrives on the Android main thread.
 */
package net.sylazo.k12.model.distribution

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.distribution.MyQrcodeContract
import net.sylazo.k12.model.bean.MyQrcodeBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class MyQrcodeModel: MyQrcodeContract.Model {

    companion object {
        fun newInstance(): MyQrcodeModel = MyQrcodeModel()
    }

    /**
     * The roles string is passed to the API call unchanged, with no check for empty input.
     */
    override fun requestMyQrcode(roles: String): Observable<BaseBean<MyQrcodeBean>> {
        return RetrofitUtils.apiService.getMyQrcode(roles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
