/*
 * Defines the roles for binding a bank card. The model loads the bank name list and submits the
 * card number, bank, branch and holder name. The view receives the name list, the saved card and a
 * success flag.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Observable
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.model.bean.BankNameBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface BindCardContract {

    interface Model : IBaseModel {
        fun requestBankNameList(): Observable<BaseBean<List<BankNameBean>>>
        /**
         * The reply's data is typed Any, so the view only ever learns a Boolean outcome through
         * bindResult.
         */
        fun requestBindResult(cardNum: String, bankName: String, childBankName: String, userName: String): Observable<BaseBean<Any>>
    }

    interface View : IBaseView {
        fun bindBankNameList(list: List<BankNameBean>?)
        fun bindResult(success: Boolean)
        fun bindCardInfo(bean: BankCardBean?)
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        /**
         * No method in this Model matches getCardInfo, so its data does not come from the requests
         * declared here.
         */
        abstract fun getCardInfo()
        abstract fun getBankNameList()
        abstract fun getBindResult(cardNum: String, bankName: String, childBankName: String, userName: String)
    }
}
