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
        Observable<BaseBean<CommissionIncomeBean>> getIncomeData(int page, int pageSize, int type);

        Observable<BaseBean<CommissionWithdrawalBean>> getWithdrawal(int page, int pageSize, int type);
    }

    interface View extends IBaseView {
        void getIncomeDataSuccess(CommissionIncomeBean data);

        void getIncomeDataFail(String error);

        void getWithdrawalSuccess(CommissionWithdrawalBean data);

        void getWithdrawalFail(String error);
    }
}
