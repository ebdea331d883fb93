/*
 * Sends the user's profile fields (nickname, gender, grade, region) with an explicit token to the
 * shared API service, running the request on the io scheduler and observing it on the main thread.
 */
package net.sylazo.k12.model.mine.set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.mine.set.ChangeUserNameContract;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

public class ChangeUserNameModel  implements ChangeUserNameContract.Model{


    /**
     * Each call builds a new instance; no single shared instance is kept.
     */
    public static ChangeUserNameModel getInstance(){
        return new ChangeUserNameModel();
    }

    @Override
    public Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        return RetrofitUtils.INSTANCE.getApiService().setPersonMessage(token,nickname,gender,grade,region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
