package net.sylazo.k12.model.login;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.login.CheckCodeLoginContract;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

/**
 * Model for the verification-code login screen. It holds no state, so each instance is
 * interchangeable. Every method only builds a request and sets its threads.
 */
public class LoginCodeModel implements CheckCodeLoginContract.Model {

    public static LoginCodeModel newInstance() {
        return new LoginCodeModel();
    }

    @Override
    public Observable<BaseBean<LoginBean>> login(String type, String mobile, String verifyCode, String password) {
        // Arguments are passed by position to the same api login method that LoginModel uses. All
        // four are Strings, so a swapped order still compiles.
        // The network call runs on an io thread and results come back on the Android main thread,
        // so subscribers may touch views directly.
        return RetrofitUtils.INSTANCE.getApiService().login(type, mobile, verifyCode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> sendCode(String mobile, String type, String sign) {
        // Nothing is sent until subscription. Each subscribe issues a fresh request.
        return RetrofitUtils.INSTANCE.getApiService().sendCode(mobile, type, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        // The token is passed in by the caller. It is not read here.
        return RetrofitUtils.INSTANCE.getApiService().setPersonMessage(token, nickname, gender, grade, region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
