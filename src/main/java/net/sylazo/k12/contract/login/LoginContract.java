/*
 * Ties a password login screen to its model through an abstract presenter whose two methods match
 * the two model requests. Login results reach loginBack with the LoginBean, and the profile save
 * reaches setPersonMessage. No failure callback is declared in this view.
 */
package net.sylazo.k12.contract.login;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

/**
 * Password login contract: log in, then fill in the profile.
 */
public interface LoginContract {
    interface View extends IBaseActivity {
        void loginBack(LoginBean loginBean);

        void setPersonMessage();
    }

    interface Model extends IBaseModel {
        /**
         * Arguments in api order: type, mobile, verify_code, password.
         */
        Observable<BaseBean<LoginBean>> login(String type, String mobile, String verifyCode, String password);

        /**
         * Same five String arguments as the profile call in the code login and grade contracts.
         */
        Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }

    /**
     * Presenter methods take the model's arguments unchanged.
     */
    abstract class Presenter extends BasePresenter<LoginContract.Model, LoginContract.View> {
        public abstract void login(String type, String mobile, String verifyCode, String password);

        public abstract void setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }
}
