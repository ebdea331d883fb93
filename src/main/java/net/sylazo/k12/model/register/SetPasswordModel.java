/*
 * Serves the registration flow with three requests: sending a verification code to a mobile
 * number, setting a password with that code, which returns LoginBean data, and saving profile
 * fields. Each call forwards its arguments unchanged to the shared API service, subscribes on the
 * io scheduler and observes on the main thread.
 */
package net.sylazo.k12.model.register;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.register.SetPasswordContract;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

public class SetPasswordModel implements SetPasswordContract.Model {

    /**
     * Returns a new, stateless instance on each call.
     */
    public static SetPasswordModel newInstance()
    {
        return new SetPasswordModel();
    }
    @Override
    public Observable<BaseBean<LoginBean>> setPassword(String mobile, String verifyCode, String password) {
        // The code and the password are sent as given; neither is checked here.
        return RetrofitUtils.INSTANCE.getApiService().setPassword(mobile,verifyCode,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> sendCode(String mobile, String type, String sign) {
        // The type and sign values are forwarded unchanged to the service.
        return RetrofitUtils.INSTANCE.getApiService().sendCode(mobile,type,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The token is a parameter here rather than read from SpUtils, so the caller decides which
     * token is sent.
     */
    @Override
    public Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        return RetrofitUtils.INSTANCE.getApiService().setPersonMessage(token,nickname,gender,grade,region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
