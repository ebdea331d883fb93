/*
 * Declares the model-view-presenter contract for changing a password with a verification code. The
 * Model returns RxJava Observables of BaseBean, the Presenter mirrors both Model calls with
 * identical parameters, and the View receives argument-free callbacks.
 */
package net.sylazo.k12.contract.mine;

import io.reactivex.Observable;

import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface ChangePasswordContract {
    interface View extends IBaseActivity {

        /**
         * These callbacks take no payload, so the View learns only which outcome occurred, not any
         * server data.
         */
        void changePassword();
        void errCode();
        void sendMessageBack();
    }

    interface Model extends IBaseModel {
       Observable<BaseBean<Object>> changePassword(String mobile, String password, String code);
      Observable<BaseBean<Object>> sendCode(String phone, String type, String sign);
    }

    abstract class Presenter extends BasePresenter<ChangePasswordContract.Model, ChangePasswordContract.View> {
        public abstract void changePassword(String mobile, String password, String code);
        public abstract void sendCode(String phone, String type, String sign);

    }
}
