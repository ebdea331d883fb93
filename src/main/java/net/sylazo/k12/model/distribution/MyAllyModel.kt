package net.sylazo.k12.model.distribution

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.distribution.MyAllyContract
import net.sylazo.k12.model.bean.MyAllyBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.utils.SpUtils

/**
 * Model of the alliance summary; the token goes in the request header.
 */
class MyAllyModel : MyAllyContract.Model {

    companion object {
        fun newInstance(): MyAllyModel = MyAllyModel()
    }

    override fun requestMyAlly(): Observable<BaseBean<MyAllyBean>> {
        return RetrofitUtils.apiService.getMyAlly()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
