/*
 * Drives the commission withdrawal screen: it loads the withdrawable total and checks that a
 * WeChat openid is bound to the account. isWetherOpenId asks the server first. If the reply's type
 * is "1", the view is told the openid is ready. Otherwise an openid stored in SpUtils is sent with
 * addOpenId, or, when none is stored, loginByPlatform runs WeChat authorization through UMShareAPI
 * and feeds the new openid into addOpenId. Failures from the openid steps are also reported
 * through getTotalAmountFail.
 */
package net.sylazo.k12.presenter.distribution;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import net.sylazo.k12.contract.distribution.CommissionWithdrawalContract;
import net.sylazo.k12.model.bean.TotalAmountBean;
import net.sylazo.k12.model.bean.WetherBean;
import net.sylazo.k12.model.distribution.CommissionWithdrawalModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.SpUtils;

import org.jetbrains.annotations.NotNull;

public class CommissionWithdrawalPresenter extends BasePresenter<CommissionWithdrawalContract.Model, CommissionWithdrawalContract.View> {

    /**
     * UMShareAPI takes an Activity both to get its instance and to run the authorization, so this
     * must be set through the constructor before loginByPlatform is called.
     */
    Activity mActivity;

    public CommissionWithdrawalPresenter(Activity activity) {
        mActivity = activity;
    }


    @Override
    public void onStart() {

    }

    @Override
    public CommissionWithdrawalContract.Model getModel() {
        return new CommissionWithdrawalModel();
    }


    public void getCommissionWithdrawalTotalAmount(){
        // The dialog is shown with false, as in the other requests here, and closed on every reply
        // and on error.
        mIView.showLoadingDialog(false, "");
        mRxManager.register(mIModel.getCommissionWithdrawalTotalAmount()
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        mIView.hideLoadingDialog();
                        if (null != baseBean.data) {
                            TotalAmountBean totalAmountBean = (TotalAmountBean) baseBean.data;
                            // Only the amount field of TotalAmountBean reaches the view; null data
                            // passes the server's msg instead.
                            mIView.getTotalAmountSuccess(totalAmountBean.amount);
                        } else {
                            mIView.getTotalAmountFail(baseBean.msg);
                        }
                    }

                    @Override
                    public void onError() {
                        // A transport error only closes the dialog and makes no view callback.
                        mIView.hideLoadingDialog();
                    }
                })));
    }


    /**
     * The dialog shown here is closed by onError or onCancel, or, for WeChat, by the reply to
     * addOpenId.
     */
    public void loginByPlatform(@NotNull SHARE_MEDIA platform) {
        mIView.showLoadingDialog(false, "");
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, new UMAuthListener() {
            // 授权开始
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            // 授权完成，data 为返回的用户资料
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String userId = data.get("uid");
                // For a WeChat result the openid is first saved with SpUtils.setFrOpenId, so a
                // later isWetherOpenId can resend it through addOpenId without a new
                // authorization.
                String openId = data.get("openid");
                if(platform==SHARE_MEDIA.WEIXIN){
                    SpUtils.setFrOpenId(openId);
                    addOpenId(openId);

                }
            }

            // 授权失败
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                mIView.hideLoadingDialog();
                // Authorization failures reuse getTotalAmountFail and pass the SDK exception's
                // message.
                mIView.getTotalAmountFail(throwable.getMessage());
            }

            // 授权取消
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                mIView.hideLoadingDialog();
            }
        });
    }

    /**
     * Binds an openid to the account on the server. Unlike the other requests, success is judged
     * by code 200 rather than by data: a reply with code 200 and null data still calls
     * getOpenIdSuccess.
     */
    public void addOpenId(String openId){
        mRxManager.register(mIModel.addOpenId(openId)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        mIView.hideLoadingDialog();
                        if(baseBean.code==200){
                            mIView.getOpenIdSuccess();
                        }else{
                            mIView.getTotalAmountFail(baseBean.msg);
                        }
                    }

                    @Override
                    public void onError() {
                        mIView.hideLoadingDialog();
                        mIView.getTotalAmountFail("网络异常");
                    }
                })));
    }

    /**
     * Shows no loading dialog itself; a dialog appears only if this falls through to
     * loginByPlatform, which shows one.
     */
    public void isWetherOpenId() {
        mRxManager.register(mIModel.isWetherOpenId()
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // A code other than 200 reports msg and stops; only a 200 reply goes on to
                        // the three-way choice below.
                        if (baseBean.code == 200) {
                            WetherBean wetherBean = (WetherBean) baseBean;
                            // Trace: type "1" calls getOpenIdSuccess at once; any other or empty
                            // type with no stored openid starts WeChat authorization; the same
                            // types with a stored openid resend it through addOpenId.
                            if(!TextUtils.isEmpty(wetherBean.type)&&wetherBean.type.equals("1")){
                                mIView.getOpenIdSuccess();
                            }else if(TextUtils.isEmpty(SpUtils.getFrOpenId())){
                                loginByPlatform(SHARE_MEDIA.WEIXIN);
                            }else {
                                addOpenId(SpUtils.getFrOpenId());
                            }
                        }else{
                            mIView.getTotalAmountFail(baseBean.msg);

                        }

                    }

                    @Override
                    public void onError() {
                        // Transport errors report a fixed message and start no authorization.
                        mIView.getTotalAmountFail("网络异常");
                    }
                })));
    }
}
