/*
 * Runs two identity checks and turns each reply into a success or failure call on the view:
 * realNameAuth checks a name against an ID card number, and postIdentity submits ID details
 * including birth date and residence. Both subscribe with plain DisposableObservers directly on
 * the model's Observables, so this class sets no scheduler and never touches the loading dialog.
 */
package net.sylazo.k12.presenter.distribution;

import io.reactivex.observers.DisposableObserver;

import net.sylazo.k12.contract.distribution.IdentityScanContract;
import net.sylazo.k12.model.bean.IdentityBean;
import net.sylazo.k12.model.bean.RealNameAuthBean;
import net.sylazo.k12.model.distribution.IdentityScanModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;

public class IdentityScanPresenter extends BasePresenter<IdentityScanContract.Model, IdentityScanContract.View> {



    @Override
    public void onStart() {

    }

    @Override
    public IdentityScanContract.Model getModel() {
        return new IdentityScanModel();
    }





    public void realNameAuth(String userName, String cardNum) {
        // The presenter takes the name first, but the model receives the card number first; keep
        // the two orders matched when editing either signature.
        mRxManager.register(mIModel.realNameAuth(cardNum, userName)
                .subscribeWith(new DisposableObserver<RealNameAuthBean>() {
                    @Override
                    public void onNext(RealNameAuthBean realNameAuthBean) {
                        if (realNameAuthBean != null) {
                            // Success needs a non-null result whose res equals 1; any other res,
                            // or a missing result, reports the reply's reason, which may itself be
                            // null.
                            if(null!=realNameAuthBean.result&&realNameAuthBean.result.res==1){
                                mIView.realNameAuthSuccess();
                            }else{
                                mIView.realNameAuthFail(realNameAuthBean.reason);
                            }
                        } else {
                            // A null reply reports an empty message, as an error does below.
                            mIView.realNameAuthFail("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIView.realNameAuthFail("");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }



    public void postIdentity(String idNumber, String relName,  String birthDay, String residence) {
        mRxManager.register(mIModel.postIdentity(idNumber, relName, birthDay, residence)
                .subscribeWith(new DisposableObserver<BaseBean<IdentityBean>>() {
                    @Override
                    public void onNext(BaseBean<IdentityBean> identityBeanBaseBean) {
                        // A null reply makes no view callback at all.
                        if (identityBeanBaseBean != null) {
                            // Success needs code 6009 with error false; code 0, code 6009 with
                            // error true, or any other code all report msg.
                            if(identityBeanBaseBean.code!=0){
                                if(identityBeanBaseBean.code==6009&&!identityBeanBaseBean.error){
                                    mIView.postIdentitySuccess();
                                }else{
                                    mIView.postIdentityFail(identityBeanBaseBean.msg);
                                }
                            } else {
                                mIView.postIdentityFail(identityBeanBaseBean.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception's message is passed through unchanged and may be null.
                        mIView.postIdentityFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
