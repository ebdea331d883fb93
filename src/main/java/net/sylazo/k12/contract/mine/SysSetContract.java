/*
 * Declares the contract for the system settings screen: logging out, the cancellatUserInfo call
 * and fetching user info. Each Model method returns an RxJava Observable of BaseBean and is
 * mirrored by an abstract Presenter method with the same parameters.
 */
package net.sylazo.k12.contract.mine;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface SysSetContract {
    interface View extends IBaseActivity {

        /**
         * All three View callbacks take no arguments, so the View receives no server payload
         * through them.
         */
        void exitLogin();
        void cancellatUserInfo();
        void exitActivity();
    }

    interface Model extends IBaseModel {

        Observable<BaseBean<Object>> exitLogin(String token);
        Observable<BaseBean<Object>> cancellatUserInfo(String token,String type);
        Observable<BaseBean<UserInfoBean>> getUserInfo(String token);
    }

    abstract class Presenter extends BasePresenter<SysSetContract.Model, SysSetContract.View> {

        public abstract void exitLogin(String token);
        public abstract void cancellatUserInfo(String token,String type);
        public abstract void getUserInfo(String token);

    }
}
