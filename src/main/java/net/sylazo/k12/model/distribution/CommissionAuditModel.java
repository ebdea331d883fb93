/*
 * Fetches pending commission entries for a year, month and page, sending the stored token; the
 * request runs on the io scheduler and results arrive on the Android main thread.
 */
package net.sylazo.k12.model.distribution;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.sylazo.k12.contract.distribution.CommissionAuditContract;
import net.sylazo.k12.model.bean.WaitCommissionBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BaseModel;
import net.sylazo.k12.sdk.utils.SpUtils;

public class CommissionAuditModel extends BaseModel implements CommissionAuditContract.Model {

    @Override
    public Observable<BaseBean<List<WaitCommissionBean>>> getWaitAuditCommissionData(int year, int month, int page) {
        // Numbers are sent without padding here, so month 7 goes as "7", while
        // CommissionRecordModel sends "07".
        return RetrofitUtils.INSTANCE.getApiService().getWaitCommmission(SpUtils.getToken(),
                year + "", month + "", page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
