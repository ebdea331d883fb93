/*
 * Fetches one page of the user's orders filtered by status and routes the reply to the view.
 * Status 100000 with data passes the list on. Status 600001 shows the server message as a toast
 * and then calls getMyOrderErro. Any other reply, or 100000 with null data, gives no view call.
 */
package net.sylazo.k12.presenter.mine.order;

import java.util.List;

import net.sylazo.k12.contract.mine.order.MyOrderContract;
import net.sylazo.k12.model.mine.order.MyOrderModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

public class MyOrderPresenter extends MyOrderContract.Presenter {

    /**
     * A new instance is built on every call.
     */
    public static MyOrderPresenter getInstance() {
        return new MyOrderPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public MyOrderContract.Model getModel() {
        return MyOrderModel.newInstance();
    }

    @Override
    public void getMyOrder(String token, int page, String status) {
        // The view needs page to place results, since the callback passes only the list.
        mRxManager.register(mIModel.getMyOrder(token, page, status)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> t) {
                        // The raw List cast is unchecked, so the element type is not verified
                        // here.
                        if (t.status == 100000 && t.data != null)
                            mIView.getMyOrder((List) t.data);
                        else if (t.status == 600001) {
                            ToastUtils.showToast(t.msg);
                            mIView.getMyOrderErro();
                        }

                    }

                    @Override
                    public void onError() {

                    }
                })));
    }
}
