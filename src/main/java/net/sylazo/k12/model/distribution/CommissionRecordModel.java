/*
 * Loads commission income and withdrawal records for a year, month and page; both calls send the
 * stored token, zero-pad year and month with formatNumber, and run on the io scheduler with
 * results on the Android main thread.
 */
package net.sylazo.k12.model.distribution;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.distribution.CommissionRecordContract;
import net.sylazo.k12.model.bean.CommissionIncomeBean;
import net.sylazo.k12.model.bean.CommissionWithdrawalBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BaseModel;
import net.sylazo.k12.sdk.utils.SpUtils;

public class CommissionRecordModel extends BaseModel implements CommissionRecordContract.Model {

    @Override
    public Observable<BaseBean<CommissionIncomeBean>> getIncomeData(int year, int month, int page) {
        // The page is not padded, so page 3 is sent as "3" while month 3 is sent as "03".
        return RetrofitUtils.INSTANCE.getApiService().getIncomeCommmission(SpUtils.getToken(),
                formatNumber(year), formatNumber(month), page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseBean<CommissionWithdrawalBean>> getWithdrawal(int year, int month, int page) {
        return RetrofitUtils.INSTANCE.getApiService().getWithdrawalCommmission(SpUtils.getToken(),
                formatNumber(year), formatNumber(month), page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Pads values below 10 with a leading zero
    private String formatNumber(int number) {
        // Any negative number is also below 10, so -5 becomes "0-5"; values of 10 or more, such as
        // 2019, pass unchanged.
        return number < 10 ? "0" + number : "" + number;
    }
}
