/*
 * Backs the settings screen with two requests, loading the user's info by token and saving profile
 * fields; both go through the shared API service, subscribe on the io scheduler and deliver on the
 * main thread.
 */
package net.sylazo.k12.model.mine.set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.mine.set.SetContract;
import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

public class SetModel implements SetContract.Model {

    /**
     * Returns a new instance on every call.
     */
    public static SetModel getInstance(){
        return new SetModel();
    }
    @Override
    public Observable<BaseBean<UserInfoBean>> getUserInfo(String token) {
        return RetrofitUtils.INSTANCE.getApiService().getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The reply is typed as BaseBean<Object>, so any data it carries comes back untyped.
     */
    @Override
    public Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        return RetrofitUtils.INSTANCE.getApiService().setPersonMessage(token,nickname,gender,grade,region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
