/*
 * Defines the roles for the user's bank cards: the model loads the card list and sets a default
 * card by id, while the presenter and view work by list position.
 */
package net.sylazo.k12.contract.distribution

import io.reactivex.Observable
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface MyCardContract {

    interface Model : IBaseModel {
        fun requestCardList(): Observable<BaseBean<List<BankCardBean>>>
        fun updateDefCard(cardId: String): Observable<BaseBean<Any>>
    }
    interface View : IBaseView {
        fun bindCardList(list: List<BankCardBean>?)
        /**
         * 修改默认卡成功
         */
        fun bindDefaultCard(prePosition: Int, position: Int)
    }

    /**
     * changeDefaultCard gets a position, but updateDefCard needs a card id, so the presenter must
     * keep the loaded list to look up that id. bindDefaultCard also reports the previous position,
     * so the presenter must remember which one was default before the change.
     */
    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun getCardList()
        /**
         * 修改默认卡
         */
        abstract fun changeDefaultCard(position: Int)
    }
}
