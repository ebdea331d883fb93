/*
 * Queries the outcome of a payment by its sn string, with the request on the io scheduler and the
 * PayResultBean delivered on the main thread.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mycourse.PayResultContract
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class PayResultModel : PayResultContract.Model {


    /**
     * One call issues one query; any repeated checking for a result is left to the caller.
     */
    override fun getPayResult(sn: String): Observable<BaseBean<PayResultBean>> {

        return RetrofitUtils.apiService
                .getPayResult(sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    companion object {
        fun newInstance(): PayResultModel {
            return PayResultModel()
        }

    }
}
