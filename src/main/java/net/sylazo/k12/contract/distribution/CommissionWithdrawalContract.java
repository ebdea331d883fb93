/*
 * Declares model calls for the withdrawable total, for attaching an open id obtained from a code,
 * and for checking whether one is already attached, plus the matching view callbacks.
 */
package net.sylazo.k12.contract.distribution;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.TotalAmountBean;
import net.sylazo.k12.model.bean.WetherBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.IBaseModel;
import net.sylazo.k12.sdk.base.IBaseView;

/**
 * Model and view of the withdrawable balance screen and its WeChat binding.
 */
public interface CommissionWithdrawalContract {

    interface Model extends IBaseModel {
        Observable<BaseBean<TotalAmountBean>> getCommissionWithdrawalTotalAmount();

        Observable<BaseBean<String>> addOpenId(String code);

        /**
         * Unlike the other two calls, this returns WetherBean directly rather than wrapping it in
         * BaseBean.
         */
        Observable<WetherBean> isWetherOpenId();
    }

    interface View extends IBaseView {
        /**
         * Receives the amount as a String, not the whole TotalAmountBean.
         */
        void getTotalAmountSuccess(String accountMoney);

        void getTotalAmountFail(String errorMessage);

        void getOpenIdSuccess();
    }
}
