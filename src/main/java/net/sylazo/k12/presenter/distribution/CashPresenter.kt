/*
 * Drives the withdrawal screen. Each public method builds one request from the model, subscribes
 * to it through BasePresenter.createObserver with an HttpCallback, and registers the subscription
 * with mRxManager. Every outcome ends in a view callback: the tax and fee data, the card list, or
 * a Boolean withdrawal result. Null or false stands for a failed request, missing data or data of
 * the wrong type. The presenter holds no fields of its own, so the three requests can be made in
 * any order, and only the withdrawal call shows and hides a loading dialog.
 */
package net.sylazo.k12.presenter.distribution

import net.sylazo.k12.contract.distribution.CashContract
import net.sylazo.k12.model.bean.CashCardBean
import net.sylazo.k12.model.bean.TaxPoundageBean
import net.sylazo.k12.model.distribution.CashModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.helper.HttpCallback

/**
 * @Description : 提现 presenter
 *
 */
class CashPresenter : CashContract.Presenter() {

    companion object {
        fun newInstance(): CashPresenter = CashPresenter()
    }

    /**
     * 获取提现税点与手续费
     * @param amount String 要提现的额度
     */
    override fun getTaxPoundage(amount: String) {
        // If mRxManager is null, the request expression is never evaluated, so no call is made and
        // the view gets no callback. The same holds in the other methods here.
        mRxManager?.register(mIModel?.requestTaxPoundage(amount)
                ?.subscribeWith(BasePresenter.createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            try {
                                // A cast failure, for example when data is a map rather than a
                                // TaxPoundageBean, drops into the catch and the view is handed
                                // null instead of crashing.
                                mIView?.bindTaxPoundage(baseBean.data as TaxPoundageBean)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                mIView?.bindTaxPoundage(null)
                            }

                        } else {
                            mIView?.bindTaxPoundage(null)
                        }

                    }

                    override fun onError() {
                        mIView?.bindTaxPoundage(null)
                    }
                })))
    }

    /**
     * 获取可用于提现的储蓄卡列表
     */
    override fun getCardList() {
        mRxManager?.register(mIModel?.requestCardList()
                ?.subscribeWith(BasePresenter.createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            try {
                                val cardBeans = ArrayList<CashCardBean>()
                                // Because of type erasure, this cast only checks that data is a
                                // List. The items are copied into a new ArrayList, so the view
                                // receives its own list rather than the one inside baseBean.
                                cardBeans.addAll(baseBean.data as List<CashCardBean>)
                                mIView?.bindCardList(cardBeans)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                mIView?.bindCardList(null)
                            }
                        } else {
                            mIView?.bindCardList(null)
                        }
                    }

                    override fun onError() {
                        mIView?.bindCardList(null)
                    }
                })))
    }

    /**
     * 提现
     * @param money String 提现金额
     * @param type String 提现方式
     * @param bankNumber String? 提现银行卡号
     *  @param bankName String? 提现银行卡名称
     */
    override fun getCashResult(money: String, type: String, bankNumber: String?, bankName: String?) {
        // This call is made on mIView without a null check, so a view must be attached before a
        // withdrawal is requested.
        mIView.showLoadingDialog(false, "")
        mRxManager?.register(mIModel?.requestCashResult(money, type, bankNumber, bankName)
                ?.subscribeWith(BasePresenter.createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        // The dialog is hidden in both onNext and onError, so it is taken down on
                        // any response that reaches this callback.
                        mIView.hideLoadingDialog()
                        // Success is reported without reading baseBean, so any response delivered
                        // to onNext counts as a completed withdrawal.
                        mIView?.bindCashResult(true)
                    }

                    override fun onError() {
                        mIView.hideLoadingDialog()
                        mIView?.bindCashResult(false)

                    }
                })))
    }
    override fun onStart() {

    }

    override fun getModel(): CashContract.Model {
        return CashModel.newInstance()
    }

}
