package net.sylazo.k12.model.login;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.sylazo.k12.contract.login.SelectGradeContract;
import net.sylazo.k12.model.bean.GradeBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

/**
 * Model for the grade selection step. It loads the grade list and then submits the profile.
 */
public class SelectGradeModel implements SelectGradeContract.Model {

    public static SelectGradeModel newInstance() {
        return new SelectGradeModel();
    }

    @Override
    public Observable<BaseBean<List<GradeBean>>> getGrade() {
        // The request takes no token or arguments. It is still only issued on subscription.
        // The io thread does the work and the main thread receives the result. Callers must not
        // add their own observeOn to the main thread before view updates.
        return RetrofitUtils.INSTANCE.getApiService().getGradeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        // Nickname, gender, grade and region are all Strings and positional, so their order must
        // match the api method.
        return RetrofitUtils.INSTANCE.getApiService().setPersonMessage(token, nickname, gender, grade, region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
