/*
 * Declares the contract for loading one order's details. The Model emits an Observable of
 * BaseBean<OrderMessageBean>, the Presenter mirrors it, and the View receives a single
 * OrderMessageBean.
 */
package net.sylazo.k12.contract.mine.order;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.OrderMessageBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface OrdeMessageContract {
    interface View extends IBaseActivity {
        void getOrderMessage(OrderMessageBean list);
    }

    interface Model extends IBaseModel {

        /**
         * Unlike most contracts in this package, no token is passed here, only orderNo.
         */
        Observable<BaseBean<OrderMessageBean>> getOrderMessage(String orderNo);
    }

    abstract class Presenter extends BasePresenter<OrdeMessageContract.Model, OrdeMessageContract.View> {

        public abstract void getOrderMessage(String orderNo);

    }
}
