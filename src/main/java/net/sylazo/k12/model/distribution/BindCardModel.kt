/*
 * Backs card binding with two requests. The bank list is fetched without a token. The bind request
 * adds the stored token to the card number, bank, branch and holder name. Both requests run on the
 * IO scheduler and report on the Android main thread.
 */
package net.sylazo.k12.model.distribution

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.distribution.BindCardContract
import net.sylazo.k12.model.bean.BankNameBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.utils.SpUtils

/**
 * Model of binding a debit card: the bank list and the bind request.
 */
class BindCardModel : BindCardContract.Model {

    companion object {
        fun newInstance(): BindCardModel = BindCardModel()
    }

    override fun requestBankNameList(): Observable<BaseBean<List<BankNameBean>>> {
        // Sends no token, unlike requestBindResult.
        return RetrofitUtils.apiService.getBankNameList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestBindResult(cardNum: String, bankName: String, childBankName: String, userName: String): Observable<BaseBean<Any>> {
        // The token is read from SpUtils when the call is made; the remaining arguments are passed
        // on in the order they were received.
        return RetrofitUtils.apiService.addBankCard(SpUtils.getToken(), cardNum, bankName, childBankName, userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
