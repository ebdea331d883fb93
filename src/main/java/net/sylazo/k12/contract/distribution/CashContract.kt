/*
 * Defines the roles for withdrawing cash. The model loads the payout cards, quotes tax and fee for
 * an amount, and submits the withdrawal. Each presenter method matches one model request and one
 * view callback.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Observable
import net.sylazo.k12.model.bean.CashCardBean
import net.sylazo.k12.model.bean.TaxPoundageBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface CashContract {

    interface Model : IBaseModel {
        fun requestCardList(): Observable<BaseBean<List<CashCardBean>>>
        /**
         * The amount travels as a String, so any parsing or formatting of the number is left to
         * callers.
         */
        fun requestTaxPoundage(amount: String): Observable<BaseBean<TaxPoundageBean>>
        /**
         * money and type are required, while bankNumber and bankName may be null; getCashResult
         * mirrors this signature exactly.
         */
        fun requestCashResult(money: String, type: String, bankNumber: String?, bankName: String?): Observable<BaseBean<Any>>
    }
    interface View : IBaseView {
        fun bindCardList(list: List<CashCardBean>?)
        fun bindTaxPoundage(bean: TaxPoundageBean?)
        fun bindCashResult(success: Boolean)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getCardList()
        abstract fun getTaxPoundage(amount: String)
        abstract fun getCashResult(money: String, type: String, bankNumber: String?, bankName: String?)
    }
}
