/*
 * Serves the settings contract with three token-based account requests: logging out, cancelling
 * the account by type, and fetching user info. Each wraps one api call, subscribing on an io
 * thread and observing on the Android main thread.
 */
package net.sylazo.k12.model.mine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.mine.SysSetContract;
import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

public class ExitLoginModel implements SysSetContract.Model {

    public static ExitLoginModel newInstance() {
        return new ExitLoginModel();
    }

    @Override
    public Observable<BaseBean<Object>> exitLogin(String token) {
        // Only the server call is made here, and any locally stored token is left unchanged by
        // this model.
        return RetrofitUtils.INSTANCE.getApiService().exitLogin(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> cancellatUserInfo(String token, String type) {
        // The token comes first and type second. Both are Strings, so a swap still compiles.
        return RetrofitUtils.INSTANCE.getApiService().cancellatUserInfo(token, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<UserInfoBean>> getUserInfo(String token) {
        return RetrofitUtils.INSTANCE.getApiService().getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
