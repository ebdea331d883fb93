/*
 * Declares the contract for a settings screen that both loads the user profile and saves profile
 * fields. Each Model method returns an RxJava Observable of BaseBean and has a Presenter
 * counterpart with the same parameters. The View receives the UserInfoBean, an argument-free
 * setPersonMessage callback, or getUserInfoErro.
 */
package net.sylazo.k12.contract.mine.set;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface SetContract {
    interface View extends IBaseActivity {
        void getUserInfo(UserInfoBean userInfoBean);

        void setPersonMessage();

        void getUserInfoErro();
    }

    interface Model extends IBaseModel {
        Observable<BaseBean<UserInfoBean>> getUserInfo(String token);

        Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }

    abstract class Presenter extends BasePresenter<SetContract.Model, SetContract.View> {
        public abstract void getUserInfo(String token);

        public abstract void setPersonMessage(String token, String nickname, String gender, String grade, String region);

    }
}
