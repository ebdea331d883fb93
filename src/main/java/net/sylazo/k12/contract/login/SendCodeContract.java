/*
 * Ties a screen to a single model request that sends an SMS code, with one view callback when it
 * returns.
 */
package net.sylazo.k12.contract.login;

import io.reactivex.Observable;

import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

/**
 * Contract for sending an SMS verification code.
 */
public interface SendCodeContract {
    interface View extends IBaseActivity {
        void sendMessageBack();
    }

    interface Model extends IBaseModel {
        /**
         * mobile comes first here, while login puts type first.
         */
        Observable<BaseBean<Object>> sendCode(String mobile, String type, String sign);
    }

    abstract class Presenter extends BasePresenter<SendCodeContract.Model, SendCodeContract.View> {
        public abstract void sendCode(String mobile, String type, String sign);
    }
}
