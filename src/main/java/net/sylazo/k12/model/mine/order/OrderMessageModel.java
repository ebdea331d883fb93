/*
 * Fetches the details of one order by its order number, taking the login token from SpUtils rather
 * than from the caller; the request runs on the io scheduler and is observed on the main thread.
 */
package net.sylazo.k12.model.mine.order;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.mine.order.OrdeMessageContract;
import net.sylazo.k12.model.bean.OrderMessageBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.utils.SpUtils;

public class  OrderMessageModel implements OrdeMessageContract.Model {

    public static OrderMessageModel newInstance()
    {
        return new OrderMessageModel();
    }
    @Override
    public Observable<BaseBean<OrderMessageBean>> getOrderMessage(String orderNo) {
        // The token is read when this method builds the Observable, so a token stored after this
        // call is not used by the request it returns.
        return RetrofitUtils.INSTANCE.getApiService().getOrderMessage(SpUtils.getToken(),orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
