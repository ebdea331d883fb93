/*
 * Requests a verification code for a mobile number and tells the view once the server replies with
 * status 100000. The request comes from mIModel, is observed through createObserver with an
 * HttpCallback, and is registered with mRxManager. Other statuses and request errors call nothing
 * on the view.
 */
package net.sylazo.k12.presenter.login;

import net.sylazo.k12.contract.login.SendCodeContract;
import net.sylazo.k12.model.login.SendCodeModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Describe：发送验证码
 */
public class SendCodePresenter extends SendCodeContract.Presenter {
    /**
     * Each call builds a new presenter.
     */
    public static SendCodePresenter newInstance() {
        return new SendCodePresenter();
    }

    @Override
    public void onStart() {
    }

    /**
     * 获取验证码
     */
    @Override
    public void sendCode(String mobile, String type, String sign) {
        // The second and third arguments are passed to the model as type and sign, in that
        // order.
        mRxManager.register(mIModel.sendCode(mobile, type, sign)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        if (bean.status == 100000) {
                            mIView.sendMessageBack();
                        }
                    }

                    // Errors end in this callback, so sendMessageBack is the only signal the view
                    // receives from this request.
                    @Override
                    public void onError() {

                    }
                }))
        );
    }

    @Override
    public SendCodeContract.Model getModel() {
        return SendCodeModel.newInstance();
    }
}
