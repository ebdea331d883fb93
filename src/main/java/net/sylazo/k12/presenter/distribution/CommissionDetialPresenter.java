/*
 * Fetches the commission detail of one order and gives the view either a CommissionDetailBean or a
 * failure message. Success depends only on whether the reply's data is non-null; the reply's code
 * is not checked. The loading dialog opened at the start is closed in both onNext and onError.
 */
package net.sylazo.k12.presenter.distribution;

import android.support.annotation.NonNull;

import net.sylazo.k12.contract.distribution.CommissionDetialContract;
import net.sylazo.k12.model.bean.CommissionDetailBean;
import net.sylazo.k12.model.distribution.CommissionDetialModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.helper.HttpCallback;

public class CommissionDetialPresenter extends BasePresenter<CommissionDetialContract.Model, CommissionDetialContract.View> {
    @Override
    public void onStart() {

    }
    @Override
    public CommissionDetialContract.Model getModel() {
        return new CommissionDetialModel();
    }


    /**
     * Shows a non-cancelable loading dialog, then fetches detail for one order id.
     */
    public void getCommissionDetail(String orderId){
        mIView.showLoadingDialog(false, "");
        mRxManager.register(mIModel.getCommissionDetialData(orderId)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NonNull BaseBean bean) {
                        mIView.hideLoadingDialog();
                        // data is cast without a type check, so the model's Observable must carry
                        // CommissionDetailBean data for the cast to hold.
                        if(null!=bean.data){
                            CommissionDetailBean commissionDetailBean = (CommissionDetailBean)bean.data;
                            mIView.getCommissionDetialSuccess(commissionDetailBean);
                        }else{
                            mIView.getCommissionDetialFail(bean.msg);
                        }
                    }

                    @Override
                    public void onError() {
                        mIView.hideLoadingDialog();
                        // Transport errors give a fixed message instead of the exception text.
                        mIView.getCommissionDetialFail("网络异常");
                    }
                })));
    }

}
