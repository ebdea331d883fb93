/*
 * Declares the contract for saving profile fields. The Model takes token, nickname, gender, grade
 * and region as Strings and returns an Observable of BaseBean<Object>, the Presenter mirrors that
 * signature, and the View gets an argument-free callback.
 */
package net.sylazo.k12.contract.mine.set;

import io.reactivex.Observable;

import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface ChangeUserNameContract {
    interface View extends IBaseActivity{
        void setPersonMessage();
    }

    interface Model extends IBaseModel{
        Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }

    abstract class Presenter extends BasePresenter<ChangeUserNameContract.Model,ChangeUserNameContract.View>{
        public abstract void setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }
}
