/*
 * Declares the contract for loading the user's orders by page number and status String. The Model
 * returns an Observable of BaseBean holding a List of OrderBean, the Presenter mirrors that
 * signature, and the View gets either the list or an argument-free error callback.
 */
package net.sylazo.k12.contract.mine.order;

import io.reactivex.Observable;

import java.util.List;

import net.sylazo.k12.model.bean.OrderBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface MyOrderContract {
    interface View extends IBaseActivity {

        void getMyOrder(List<OrderBean> orderList);
        void getMyOrderErro();
    }

    interface Model extends IBaseModel {

        Observable<BaseBean<List<OrderBean>>> getMyOrder(String token, int page,String status);
    }

    abstract class Presenter extends BasePresenter<MyOrderContract.Model, MyOrderContract.View> {

        public abstract void getMyOrder(String token, int page,String status);

    }
}
