/*
 * Sends an address add-or-edit request through the model and tells the view when the server
 * answers with status 100000. The model comes from AddEditAddrModel, and the request's
 * subscription is registered with mRxManager.
 */
package net.sylazo.k12.presenter.mine.address;

import net.sylazo.k12.contract.mine.address.AddEditAddrContract;
import net.sylazo.k12.model.mine.address.AddEditAddrModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import org.jetbrains.annotations.NotNull;

public class AddEditAddrPresenter extends AddEditAddrContract.Presenter {

    /**
     * Each call builds a new presenter; nothing is cached despite the name.
     */
    public static AddEditAddrPresenter getInstance(){
        return new AddEditAddrPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public AddEditAddrContract.Model getModel() {
        return AddEditAddrModel.newInstance();
    }

    @Override
    public void addEditAddr(String token, String name, String phone, String province, String city, String district, String detailAddress, String isDefault, String addressId) {
        // All nine fields go to the model as given, and any status other than 100000 ends without
        // a view call.
        mRxManager.register(mIModel.addEditAddr(token, name, phone, province, city, district, detailAddress, isDefault, addressId)
        .subscribeWith(createObserver(new HttpCallback() {
            @Override
            public void onNext(@NotNull BaseBean<?> t) {
                if (t.status == 100000)
                mIView.addEditAddr();
            }

            @Override
            public void onError() {

            }
        })));
    }
}
