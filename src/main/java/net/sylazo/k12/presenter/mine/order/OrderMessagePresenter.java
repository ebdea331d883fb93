/*
 * Requests the details of one order by its order number and hands them to the view as an
 * OrderMessageBean. Unlike the other presenters here, the request carries only orderNo and no
 * token.
 */
package net.sylazo.k12.presenter.mine.order;

import net.sylazo.k12.contract.mine.order.OrdeMessageContract;
import net.sylazo.k12.model.bean.OrderMessageBean;
import net.sylazo.k12.model.mine.order.OrderMessageModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import org.jetbrains.annotations.NotNull;

public class OrderMessagePresenter extends OrdeMessageContract.Presenter {

    /**
     * Builds a new presenter every call.
     */
    public static OrderMessagePresenter getInstance() {
        return new OrderMessagePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public OrdeMessageContract.Model getModel() {
        return OrderMessageModel.newInstance();
    }

    @Override
    public void getOrderMessage(String orderNo) {
        mRxManager.register(mIModel.getOrderMessage(orderNo)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> t) {
                        // The cast throws ClassCastException if the model decoded data as another
                        // type. Null data or a status other than 100000 produces no view call.
                        if (t.status == 100000 && t.data != null)
                            mIView.getOrderMessage((OrderMessageBean) t.data);
                    }

                    @Override
                    public void onError() {

                    }
                })));
    }
}
