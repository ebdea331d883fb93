/*
 * Declares two paged model requests, monthly income and withdrawals, and a success and a fail
 * callback in the view for each.
 */
package net.sylazo.k12.contract.distribution;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.CommissionIncomeBean;
import net.sylazo.k12.model.bean.CommissionWithdrawalBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.IBaseModel;
import net.sylazo.k12.sdk.base.IBaseView;

/**
 * Model and view of the monthly income and withdrawal records.
 */
public interface CommissionRecordContract {

    interface Model extends IBaseModel {
        /**
         * Both requests take the same year, month and page triple and are fetched separately, so
         * each result reaches its own pair of callbacks.
         */
        Observable<BaseBean<CommissionIncomeBean>> getIncomeData(int year, int month, int page);

        Observable<BaseBean<CommissionWithdrawalBean>> getWithdrawal(int year, int month, int page);
    }

    interface View extends IBaseView {
        void getIncomeDataSuccess(CommissionIncomeBean data);

        void getIncomeDataFail(String error);

        void getWithdrawalSuccess(CommissionWithdrawalBean data);

        void getWithdrawalFail(String error);
    }
}
