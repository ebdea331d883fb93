/*
 * Declares the model call that fetches one commission's detail by order id, and the view callbacks
 * for the resulting bean or a failure message.
 */
package net.sylazo.k12.contract.distribution;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.CommissionDetailBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.IBaseModel;
import net.sylazo.k12.sdk.base.IBaseView;

/**
 * Model and view of one commission order's detail.
 */
public interface CommissionDetialContract {

    interface Model extends IBaseModel {
        /**
         * The order id is passed as a String and is not parsed.
         */
        Observable<BaseBean<CommissionDetailBean>> getCommissionDetialData(String orderId);
    }

    interface View extends IBaseView {
        void getCommissionDetialSuccess(CommissionDetailBean bean);

        void getCommissionDetialFail(String msg);
    }
}
