package net.sylazo.k12.model.distribution

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.distribution.MyCardContract
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.utils.SpUtils

/**
 * Model of the bank card list and its default card.
 */
class MyCardModel : MyCardContract.Model {

    companion object {
        fun newInstance(): MyCardModel = MyCardModel()
    }

    override fun requestCardList(): Observable<BaseBean<List<BankCardBean>>> {
        return RetrofitUtils.apiService.getMyBankCardList(SpUtils.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun updateDefCard(cardId: String): Observable<BaseBean<Any>> {
        return RetrofitUtils.apiService.updateDefaultBankCard(SpUtils.getToken(), cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
