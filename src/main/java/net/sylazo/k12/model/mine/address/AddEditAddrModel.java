/*
 * Submits an address form to the api addEditAddr call as one request, run on an io thread with the
 * result delivered on the Android main thread.
 */
package net.sylazo.k12.model.mine.address;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.mine.address.AddEditAddrContract;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

public class AddEditAddrModel implements AddEditAddrContract.Model {

    public static AddEditAddrModel newInstance() {
        return new AddEditAddrModel();
    }

    @Override
    public Observable<BaseBean<Object>> addEditAddr(String token, String name, String phone, String province, String city, String district, String detailAddress, String isDefault, String addressId) {
        // All nine arguments are Strings passed by position, including isDefault and addressId. A
        // reordering still compiles but sends fields to the wrong slots.
        return RetrofitUtils.INSTANCE.getApiService().addEditAddr(token, name, phone, province, city, district, detailAddress, isDefault, addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
