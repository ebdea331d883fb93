/*
 * Pairs a model that fetches one page of commissions awaiting audit for a year and month with the
 * view callbacks that receive that list or an error message.
 */
package net.sylazo.k12.contract.distribution;

import io.reactivex.Observable;

import java.util.List;

import net.sylazo.k12.model.bean.WaitCommissionBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.IBaseModel;
import net.sylazo.k12.sdk.base.IBaseView;

/**
 * Model and view of the list of commissions waiting for audit.
 */
public interface CommissionAuditContract {

    interface Model extends IBaseModel {
        /**
         * The list comes wrapped in BaseBean, while the view callback takes the bare list.
         */
        Observable<BaseBean<List<WaitCommissionBean>>> getWaitAuditCommissionData(int year, int month, int page);
    }

    interface View extends IBaseView {
        void getWaitAuditCommissionSuccess(List<WaitCommissionBean> data);

        void getWaitAuditCommissionFail(String msg);
    }
}
