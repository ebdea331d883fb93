/*
 * Ties an SMS-code login screen to its model through an abstract presenter whose three methods
 * match the three model requests: login, sending a code and saving the profile. Each presenter
 * method takes the same arguments as the model call of the same name. The view receives loginBack
 * or loginErrBack, setPersonMessage and sendMessageBack.
 */
package net.sylazo.k12.contract.login;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

/**
 * SMS code login contract: log in with the code, resend the code, fill in the profile.
 */
public interface CheckCodeLoginContract {
    interface View extends IBaseActivity {
        void loginBack(LoginBean loginBean);

        void loginErrBack();

        void setPersonMessage();

        void sendMessageBack();
    }

    interface Model extends IBaseModel {
        /**
         * Takes both verifyCode and password, so the same signature serves code and password
         * logins, chosen by type.
         */
        Observable<BaseBean<LoginBean>> login(String type, String mobile, String verifyCode, String password);

        Observable<BaseBean<Object>> sendCode(String mobile, String type, String sign);

        /**
         * The token is passed in explicitly; LoginBean carries one from login.
         */
        Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }

    /**
     * BasePresenter is typed with this contract's Model and View, so a presenter can only pair
     * these two.
     */
    abstract class Presenter extends BasePresenter<CheckCodeLoginContract.Model, CheckCodeLoginContract.View> {
        public abstract void login(String type, String mobile, String verifyCode, String password);

        public abstract void sendCode(String mobile, String type, String sign);

        public abstract void setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }
}
