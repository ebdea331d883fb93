/*
 * Loads the commissions awaiting review for a year, month and page, and gives the view either the
 * returned list or a failure message. getModel supplies the CommissionAuditModel the request goes
 * through, and the subscription is registered with mRxManager.
 */
package net.sylazo.k12.presenter.distribution;

import android.support.annotation.NonNull;

import java.util.List;

import net.sylazo.k12.contract.distribution.CommissionAuditContract;
import net.sylazo.k12.model.distribution.CommissionAuditModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.helper.HttpCallback;

public class CommissionAuditPresenter extends BasePresenter<CommissionAuditContract.Model, CommissionAuditContract.View> {

    @Override
    public void onStart() {

    }

    @Override
    public CommissionAuditContract.Model getModel() {
        return new CommissionAuditModel();
    }

    /**
     * The caller passes page first, but the model receives year, month, page; keep this
     * order matched to the model signature.
     */
    public void getWaitAuditCommissionData(int page,int year,int month){
        mRxManager.register(mIModel.getWaitAuditCommissionData(year,month,page)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // This method never shows the dialog, so hiding it here assumes the view
                        // showed it before calling.
                        mIView.hideLoadingDialog();
                        // Non-null data counts as success and is cast to a raw List; null data
                        // passes the server's msg to getWaitAuditCommissionFail, whatever the
                        // reply's code.
                        if (baseBean.data != null) {
                            mIView.getWaitAuditCommissionSuccess((List) baseBean.data);
                        } else {
                            mIView.getWaitAuditCommissionFail(baseBean.msg);
                        }
                    }

                    @Override
                    public void onError() {
                        mIView.hideLoadingDialog();
                        // Every transport failure ends in this one fixed message, so the view
                        // cannot tell error kinds apart.
                        mIView.getWaitAuditCommissionFail("获取待审佣金失败");
                    }
                })));
    }

}
