/*
 * Fetches one page of the user's order list, filtered by a status string, through the shared API
 * service; the request runs on the RxJava io scheduler and results arrive on the Android main
 * thread, so callbacks may update views directly.
 */
package net.sylazo.k12.model.mine.order;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.sylazo.k12.contract.mine.order.MyOrderContract;
import net.sylazo.k12.model.bean.OrderBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

public class MyOrderModel implements MyOrderContract.Model{
    /**
     * Each call returns a new instance; the model keeps no state.
     */
    public static MyOrderModel newInstance(){return new MyOrderModel();}


    @Override
    public Observable<BaseBean<List<OrderBean>>> getMyOrder(String token, int page, String status ) {
            return RetrofitUtils.INSTANCE.getApiService().myOrderList(token,page,status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
    }
}
