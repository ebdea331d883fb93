/*
 * Wraps the api sendCode call for a mobile number, running it on an io thread and delivering the
 * result on the Android main thread.
 */
package net.sylazo.k12.model.login;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.login.SendCodeContract;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

public class SendCodeModel implements SendCodeContract.Model {

    public static SendCodeModel newInstance() {
        return new SendCodeModel();
    }

    @Override
    public Observable<BaseBean<Object>> sendCode(String mobile, String type, String sign) {
        // The three Strings are positional, so their order must match the api sendCode method.
        return RetrofitUtils.INSTANCE.getApiService().sendCode(mobile, type, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
