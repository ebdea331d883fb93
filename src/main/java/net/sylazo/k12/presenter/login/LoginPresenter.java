/*
 * Sends login and profile-save requests and reports their results to the view. Each request is
 * built by mIModel, observed through createObserver with an HttpCallback, and registered with
 * mRxManager. Only status 100000 produces a view callback. Request errors and other statuses are
 * dropped here, with no toast and no failure callback.
 */
package net.sylazo.k12.presenter.login;

import net.sylazo.k12.contract.login.LoginContract;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.model.login.LoginModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import org.jetbrains.annotations.NotNull;

public class LoginPresenter extends LoginContract.Presenter {
    /**
     * Each call builds a fresh presenter.
     */
    public static LoginPresenter newInstance() {
        return new LoginPresenter();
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
                        // loginBack needs both status 100000 and non-null data, so a 100000 reply
                        // without data produces no callback at all.
                        if (bean.status == 100000) {
                            if (bean.data != null) {
                                mIView.loginBack((LoginBean) bean.data);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }))
        );
    }

    @Override
    public void setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        // The view's setPersonMessage takes no arguments. It learns only that the save got status
        // 100000, not what was stored.
        mRxManager.register(mIModel
                .setPersonMessage(token, nickname, gender, grade, region)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        if (bean.status == 100000) {
                            mIView.setPersonMessage();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }))
        );
    }

    @Override
    public LoginContract.Model getModel() {
        return LoginModel.newInstance();
    }
}
