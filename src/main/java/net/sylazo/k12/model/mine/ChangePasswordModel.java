package net.sylazo.k12.model.mine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.mine.ChangePasswordContract;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.utils.SpUtils;

/**
 * Model for changing the password. Code sending duplicates the login models.
 */
public class ChangePasswordModel implements ChangePasswordContract.Model {

    public static ChangePasswordModel newInstance() {
        return new ChangePasswordModel();
    }

    @Override
    public Observable<BaseBean<Object>> sendCode(String phone, String type, String sign) {
        return RetrofitUtils.INSTANCE.getApiService().sendCode(phone, type, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> changePassword(String mobile, String password, String code) {
        // Unlike most models here, the token is not a parameter. It is read from SpUtils each time
        // this method is called, so a token stored after the method returns is not used by an
        // Observable already built.
        // The work happens on an io thread and results are delivered on the main thread.
        return RetrofitUtils.INSTANCE.getApiService().changePassword(SpUtils.getToken(), mobile, password, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
