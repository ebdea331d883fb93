package net.sylazo.k12.model.login;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.login.LoginContract;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

/**
 * Model for password login. It is stateless, and newInstance always returns a new object.
 */
public class LoginModel implements LoginContract.Model {

    public static LoginModel newInstance() {
        return new LoginModel();
    }

    @Override
    public Observable<BaseBean<LoginBean>> login(String type, String mobile, String verifyCode, String password) {
        // This is the same api login call as the code login. Here the password fills the fourth
        // slot and verifyCode the third, so the argument order must stay aligned with the api
        // signature.
        return RetrofitUtils.INSTANCE.getApiService().login(type, mobile, verifyCode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        // This is the same profile update request as the other login models, with the same five
        // positional String arguments.
        return RetrofitUtils.INSTANCE.getApiService().setPersonMessage(token, nickname, gender, grade, region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
