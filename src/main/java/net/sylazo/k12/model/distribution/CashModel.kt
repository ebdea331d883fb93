package net.sylazo.k12.model.distribution

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.distribution.CashContract
import net.sylazo.k12.model.bean.CashCardBean
import net.sylazo.k12.model.bean.TaxPoundageBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.utils.SpUtils

/**
 * Model of the withdrawal screen: usable cards, tax and fee, and the withdrawal itself.
 */
class CashModel : CashContract.Model {

    companion object {
        fun newInstance(): CashModel = CashModel()
    }

    override fun requestCardList(): Observable<BaseBean<List<CashCardBean>>> {
        return RetrofitUtils.apiService.getUsableCardList(SpUtils.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestTaxPoundage(amount: String): Observable<BaseBean<TaxPoundageBean>> {
        return RetrofitUtils.apiService.calculateCashTaxPoundage(SpUtils.getToken(), amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A WeChat withdrawal has no card, so its number and name go out empty.
     */
    override fun requestCashResult(money: String, type: String, bankNumber: String?, bankName: String?): Observable<BaseBean<Any>> {
        return RetrofitUtils.apiService.confirmCash(SpUtils.getToken(), money, type, bankNumber ?: "", bankName ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
