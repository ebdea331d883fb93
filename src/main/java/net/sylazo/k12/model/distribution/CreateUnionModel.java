/*
 * Requests creation of a union with the stored token and returns the API Observable; no schedulers
 * are applied here, so threading depends on the subscriber and on how the API service is set up.
 */
package net.sylazo.k12.model.distribution;

import io.reactivex.Observable;

import net.sylazo.k12.contract.distribution.CreateUnionContract;
import net.sylazo.k12.model.bean.UnionBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BaseModel;
import net.sylazo.k12.sdk.utils.SpUtils;

public class CreateUnionModel extends BaseModel implements CreateUnionContract.Model {

    @Override
    public Observable<BaseBean<UnionBean>> createUnion() {
        return RetrofitUtils.INSTANCE.getApiService().createUnion(
                SpUtils.getToken()
        );
    }
}
