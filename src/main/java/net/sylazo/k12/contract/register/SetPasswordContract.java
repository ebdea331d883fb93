/*
 * Declares the registration contract for sending a code, setting the password and filling in
 * profile fields. Each Model method returns an RxJava Observable of BaseBean and is mirrored by an
 * abstract Presenter method with the same parameters. setPassword yields a LoginBean that the View
 * receives, while the View's other callbacks take no arguments.
 */
package net.sylazo.k12.contract.register;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface SetPasswordContract {
    interface View extends IBaseActivity {
        void registered();

        void setPassword(LoginBean loginBean);

        void setPersonMessage();

        void errSetPassword();

        void sendMessageBack();

    }

    interface Model extends IBaseModel {
        Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region);

        /**
         * Takes mobile, verifyCode and password, all Strings, so keep the argument order in step
         * with callers.
         */
        Observable<BaseBean<LoginBean>> setPassword(String mobile, String verifyCode, String password);

        /**
         * sendCode here names its first parameter mobile, whereas ChangePasswordContract names it
         * phone. Both keep the same three-String order.
         */
        Observable<BaseBean<Object>> sendCode(String mobile, String type, String sign);

    }

    abstract class Presenter extends BasePresenter<SetPasswordContract.Model, SetPasswordContract.View> {
        public abstract void setPersonMessage(String token, String nickname, String gender, String grade, String region);

        public abstract void setPassword(String mobile, String verifyCode, String password);

        public abstract void sendCode(String mobile, String type, String sign);
    }
}
