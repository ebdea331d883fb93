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
    public Observable<RealNameAuthBean> realNameAuth(String realName, String idCard) {
        // Calls a different service than the one taking the session token, with the key passed as
        // the first argument.
        return RetrofitUtils.INSTANCE.getApiService().realNameAuthentication("YOUR_API_KEY", realName, idCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<IdentityBean>> postIdentity(String appId, String idCard, String cardUrl, String cardUrl1) {
        return RetrofitUtils.INSTANCE.getApiService().postIdentity(
                SpUtils.getToken(),
                appId,
                idCard,
                cardUrl,
                cardUrl1
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
