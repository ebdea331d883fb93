/*
 * Runs the code-login screen's three server requests: login, sending a verification code, and
 * saving profile fields. Each method asks mIModel for a request, subscribes to it through
 * createObserver with an HttpCallback, and registers the result with mRxManager. Replies are split
 * on bean.status, where 100000 leads to the matching success callback on mIView. Only login also
 * reports other statuses and request errors back to the view; sendCode and setPersonMessage stay
 * silent then.
 */
package net.sylazo.k12.presenter.login;

import net.sylazo.k12.contract.login.CheckCodeLoginContract;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.model.login.LoginCodeModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Describe：验证码登录
 */
public class CheckCodeLoginPresenter extends CheckCodeLoginContract.Presenter {
    /**
     * Returns a new presenter on each call; no instance is shared between screens.
     */
    public static CheckCodeLoginPresenter newInstance() {
        return new CheckCodeLoginPresenter();
    }

    @Override
    public void onStart() {
    }

    /**
     * 登录接口
     */
    @Override
    public void login(String type, String mobile, String verifyCode, String password) {
        mRxManager.register(mIModel
                .login(type, mobile, verifyCode, password)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        // The cast is unchecked: on status 100000, whatever bean.data holds
                        // reaches loginBack as a LoginBean, null included.
                        if (bean.status == 100000) {
                            mIView.loginBack((LoginBean) bean.data);
                        }else {
                            // Any status other than 100000 first calls loginErrBack on the view,
                            // then shows the server's msg as a toast.
                            mIView.loginErrBack();
                            ToastUtils.showToast(bean.msg);
                        }
                    }

                    // A transport failure is a failed login too, so the same code can be tried again.
                    @Override
                    public void onError() {
                        mIView.loginErrBack();
                    }
                }))
        );
    }

    /**
     * 获取验证码
     */
    @Override
    public void sendCode(String mobile, String type, String sign) {
        mRxManager.register(mIModel.sendCode(mobile, type, sign)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        // Only status 100000 reaches the view. Other statuses and request errors
                        // end in this callback, so the view hears nothing when sending fails.
                        if (bean.status == 100000) {
                            mIView.sendMessageBack();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                })));
    }

    @Override
    public void setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        mRxManager.register(mIModel.setPersonMessage(token,nickname,gender,grade,region)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        if (bean.status == 100000){
                            mIView.setPersonMessage();
                        }
                    }
                    @Override
                    public void onError() {

                    }
                })));
    }

    /**
     * Supplies the CheckCodeLoginContract.Model built by LoginCodeModel. The request methods here
     * reach a model only through mIModel.
     */
    @Override
    public CheckCodeLoginContract.Model getModel() {
        return LoginCodeModel.newInstance();
    }
}
