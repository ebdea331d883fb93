package net.sylazo.k12.model.mine.address;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.sylazo.k12.contract.mine.address.AddrMangerContract;
import net.sylazo.k12.model.bean.GetGoodAddrListBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

/**
 * Model for the address list, default selection and deletion. Each method takes the token
 * explicitly.
 */
public class AddrMangerModel implements AddrMangerContract.Model {

    public static AddrMangerModel newInstance() {
        return new AddrMangerModel();
    }

    @Override
    public Observable<BaseBean<List<GetGoodAddrListBean>>> getAddrList(String token) {
        // Note that the api method is getGetGoodAddrList, not getAddrList.
        return RetrofitUtils.INSTANCE.getApiService().getGetGoodAddrList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> setDefaultAddr(String token, String addressId) {
        // The token comes first and addressId second, matching deleteAddr. Both are Strings, so keep
        // this order when editing.
        return RetrofitUtils.INSTANCE.getApiService().setDefaultAddr(token, addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> deleteAddr(String token, String addressId) {
        // Deletion is not tied to the list state in this model, so callers must refresh the list
        // themselves.
        // The request runs on an io thread and results are delivered on the main thread.
        return RetrofitUtils.INSTANCE.getApiService().deleteAddr(token, addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
