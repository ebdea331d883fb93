/*
 * Requests either the income list or the withdrawal list for a year and month, one page at a time,
 * through the record model, and routes each reply to its own pair of view callbacks. Both methods
 * follow one rule: non-null data is cast to the matching bean and passed on, null data passes the
 * server's msg, and a transport error passes a fixed message. Neither method shows the loading
 * dialog, but both hide it on every outcome.
 */
package net.sylazo.k12.presenter.distribution;

import android.support.annotation.NonNull;

import net.sylazo.k12.contract.distribution.CommissionRecordContract;
import net.sylazo.k12.model.bean.CommissionIncomeBean;
import net.sylazo.k12.model.bean.CommissionWithdrawalBean;
import net.sylazo.k12.model.distribution.CommissionRecordModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.helper.HttpCallback;

/**
 * Loads commission income and withdrawal records of a month, each with paging.
 */
public class CommissionRecordPresenter extends BasePresenter<CommissionRecordContract.Model, CommissionRecordContract.View> {
    @Override
    public void onStart() {

    }

    @Override
    public CommissionRecordContract.Model getModel() {
        return new CommissionRecordModel();
    }

    /**
     * The arguments are forwarded in the same year, month, page order.
     */
    public void getIncomeData(int year, int month,int page) {
        mRxManager.register(mIModel.getIncomeData(year, month,page)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NonNull BaseBean bean) {
                        // The dialog is hidden before the view callback, so it is already closed
                        // even if that callback throws.
                        mIView.hideLoadingDialog();
                        if (null != bean.data) {
                            // The cast relies on the income endpoint returning
                            // CommissionIncomeBean data; data of any other type would throw
                            // ClassCastException inside onNext.
                            CommissionIncomeBean commissionInComeBean = (CommissionIncomeBean) bean.data;
                            mIView.getIncomeDataSuccess(commissionInComeBean);
                        } else {
                            mIView.getIncomeDataFail(bean.msg);
                        }
                    }

                    @Override
                    public void onError() {
                        mIView.hideLoadingDialog();
                        mIView.getIncomeDataFail("网络异常");
                    }
                })));
    }

    /**
     * Mirrors getIncomeData against the withdrawal endpoint, forwarding year, month and page in
     * the same order.
     */
    public void getWithdrawal(int year, int month,int page) {
        mRxManager.register(mIModel.getWithdrawal(year, month,page)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        mIView.hideLoadingDialog();
                        if(null!= baseBean.data){
                            CommissionWithdrawalBean commissionWithdrawalBean = (CommissionWithdrawalBean) baseBean.data;
                            mIView.getWithdrawalSuccess(commissionWithdrawalBean);
                        }
                        else{
                            mIView.getWithdrawalFail(baseBean.msg);
                        }
                    }

                    @Override
                    public void onError() {
                        // Here the failure callback runs before the dialog is hidden, the reverse
                        // of the order used in every other branch of this class.
                        mIView.getWithdrawalFail("网络异常");
                        mIView.hideLoadingDialog();
                    }
                })));
    }
}
