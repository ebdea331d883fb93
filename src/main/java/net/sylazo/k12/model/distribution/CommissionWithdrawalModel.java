/*
 * Wraps three requests: the commission total amount, adding an open id from a code, and checking
 * for an open id; each sends the stored token, runs on the io scheduler and delivers on the
 * Android main thread.
 */
package net.sylazo.k12.model.distribution;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.distribution.CommissionWithdrawalContract;
import net.sylazo.k12.model.bean.TotalAmountBean;
import net.sylazo.k12.model.bean.WetherBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BaseModel;
import net.sylazo.k12.sdk.utils.SpUtils;

public class CommissionWithdrawalModel extends BaseModel implements CommissionWithdrawalContract.Model {

    @Override
    public Observable<BaseBean<TotalAmountBean>> getCommissionWithdrawalTotalAmount() {
        return RetrofitUtils.INSTANCE.getApiService().getTotalAmountOfCommmission(SpUtils.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<String>> addOpenId(String code) {
        // The code is sent as given together with the token, and the reply is a BaseBean with a
        // String payload.
        return RetrofitUtils.INSTANCE.getApiService().addOpenId(SpUtils.getToken(),
                code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WetherBean> isWetherOpenId() {
        // Returns WetherBean directly, not wrapped in BaseBean, because WetherBean already extends
        // BaseBean<String> and adds a type field.
        return RetrofitUtils.INSTANCE.getApiService().isWetherOpenId(SpUtils.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
