/*
 * Declares the contract for fetching a user profile by token. The Model emits an Observable of
 * BaseBean wrapping UserInfoBean, the Presenter's abstract method takes the same token, and the
 * View callback receives the UserInfoBean itself.
 */
package net.sylazo.k12.contract.mine;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface GetUserInfoContract {
    interface View extends IBaseActivity{
        void getUserInfo(UserInfoBean userInfoBean);
    }

    interface Model extends IBaseModel{
        Observable<BaseBean<UserInfoBean>> getUserInfo(String token);
    }

    abstract class  Presenter extends BasePresenter<GetUserInfoContract.Model,GetUserInfoContract.View>{
        public abstract void getUserInfo(String token);
    }
}
