/*
 * Ties the grade selection screen to its model. The presenter loads the grade list, and the view
 * gets it through getGrade or is told of failure through getGradeFail. The chosen grade is then
 * saved with the same five-argument profile call used by the login contracts.
 */
package net.sylazo.k12.contract.login;

import io.reactivex.Observable;

import java.util.List;

import net.sylazo.k12.model.bean.GradeBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

/**
 * Grade selection contract: load the grade list, then save the chosen grade to the profile.
 */
public interface SelectGradeContract {
    interface View extends IBaseActivity {
        /**
         * Receives the bare list unwrapped from BaseBean; the fail callback carries no message.
         */
        void getGrade(List<GradeBean> list);

        void setPersonMessage();

        void getGradeFail();
    }

    interface Model extends IBaseModel {
        Observable<BaseBean<List<GradeBean>>> getGrade();

        /**
         * grade travels as a String with the token, nickname, gender and region.
         */
        Observable<BaseBean<Object>> setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }

    abstract class Presenter extends BasePresenter<SelectGradeContract.Model, SelectGradeContract.View> {
        public abstract void getGrade();

        public abstract void setPersonMessage(String token, String nickname, String gender, String grade, String region);
    }
}
