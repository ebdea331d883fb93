/*
 * Loads the user's delivery addresses, makes one the default and deletes one, all through
 * AddrMangerModel. Each reply reaches the view only when its status is 100000, and every
 * subscription is registered with mRxManager. The set-default and delete callbacks carry no data,
 * so the view gets no updated list from them.
 */
package net.sylazo.k12.presenter.mine.address;

import java.util.List;

import net.sylazo.k12.contract.mine.address.AddrMangerContract;
import net.sylazo.k12.model.mine.address.AddrMangerModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import org.jetbrains.annotations.NotNull;

public class AddrMangerPresenter extends AddrMangerContract.Presenter {

    /**
     * Returns a fresh presenter on each call.
     */
    public static AddrMangerPresenter getInstance(){
        return new AddrMangerPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public AddrMangerContract.Model getModel() {
        return AddrMangerModel.newInstance();
    }

    @Override
    public void getAddrList(String token) {
        mRxManager.register(mIModel.getAddrList(token)
        .subscribeWith(createObserver(new HttpCallback() {
            @Override
            public void onNext(@NotNull BaseBean<?> t) {
                // The raw List cast is unchecked, so the element type is whatever the model's
                // response decoded into. An empty list still reaches the view, but null data does
                // not.
                if (t.status == 100000 && t.data != null)
                mIView.getAddrList((List) t.data);
            }

            @Override
            public void onError() {

            }
        })));
    }

    @Override
    public void setDefaultAddr(String token, String addressId) {
        // addressId names the address to make default, and a status other than 100000 is dropped.
        mRxManager.register(mIModel.setDefaultAddr(token, addressId)
        .subscribeWith(createObserver(new HttpCallback() {
            @Override
            public void onNext(@NotNull BaseBean<?> t) {
                if (t.status == 100000)
                mIView.setDefaultAddr();
            }

            @Override
            public void onError() {

            }
        })));
    }

    @Override
    public void deleteAddr(String token, String addressId) {
        mRxManager.register(mIModel.deleteAddr(token, addressId)
        .subscribeWith(createObserver(new HttpCallback() {
            @Override
            public void onNext(@NotNull BaseBean<?> t) {
                if (t.status == 100000)
                mIView.deleteAddr();
            }

            @Override
            public void onError() {

            }
        })));
    }
}
