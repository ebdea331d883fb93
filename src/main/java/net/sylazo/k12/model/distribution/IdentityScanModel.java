/*
 * Handles identity checks: realNameAuth sends an id card number and a name for verification, and
 * postIdentity submits the id number, name, birthday and residence with the stored token; both run
 * on the io scheduler and deliver on the Android main thread.
 */
package net.sylazo.k12.model.distribution;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.distribution.IdentityScanContract;
import net.sylazo.k12.model.bean.IdentityBean;
import net.sylazo.k12.model.bean.RealNameAuthBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BaseModel;
import net.sylazo.k12.sdk.utils.SpUtils;

public class IdentityScanModel extends BaseModel implements IdentityScanContract.Model {

    @Override
    public Observable<RealNameAuthBean> realNameAuth(String idCard, String realName) {
        // No user token is sent here; the first argument is a fixed key string, and the reply is a
        // plain RealNameAuthBean, not a BaseBean.
        return RetrofitUtils.INSTANCE.getApiService().realNameAuthentication("YOUR_API_KEY", idCard, realName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<IdentityBean>> postIdentity(String idNumber, String relName, String birthDay, String residence) {
        return RetrofitUtils.INSTANCE.getApiService().postIdentity(
                SpUtils.getToken(),
                idNumber,
                relName,
                birthDay,
                residence
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
