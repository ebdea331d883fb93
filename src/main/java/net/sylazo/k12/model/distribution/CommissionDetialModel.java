/*
 * Loads the commission detail for one order id with the stored token, subscribing on the io
 * scheduler and delivering on the Android main thread.
 */
package net.sylazo.k12.model.distribution;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.distribution.CommissionDetialContract;
import net.sylazo.k12.model.bean.CommissionDetailBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BaseModel;
import net.sylazo.k12.sdk.utils.SpUtils;

public class CommissionDetialModel extends BaseModel implements CommissionDetialContract.Model {

    @Override
    public Observable<BaseBean<CommissionDetailBean>> getCommissionDetialData(String orderId) {
        // orderId is passed on unchanged, and nothing is sent until the returned Observable is
        // subscribed.
        return RetrofitUtils.INSTANCE.getApiService().getCommissionDetail(SpUtils.getToken(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
