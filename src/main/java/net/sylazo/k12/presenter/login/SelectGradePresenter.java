/*
 * Loads the grade list and saves the user's profile fields for grade selection. getGrade and
 * setPersonMessage each subscribe to a model request via createObserver and register it with
 * mRxManager. mIView hears back only on status 100000, except that getGrade also reports request
 * errors to the view.
 */
package net.sylazo.k12.presenter.login;

import java.util.List;

import net.sylazo.k12.contract.login.SelectGradeContract;
import net.sylazo.k12.model.login.SelectGradeModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Describe：选择年级
 */
public class SelectGradePresenter extends SelectGradeContract.Presenter {
    public static SelectGradePresenter newInstance() {
        return new SelectGradePresenter();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void getGrade() {
        mRxManager.register(mIModel
                .getGrade()
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        // The data goes to the view as a raw, unchecked List. A 100000 reply with
                        // null data, like any other status, calls neither getGrade nor
                        // getGradeFail.
                        if (bean.status == 100000) {
                            if (bean.data != null) {
                                mIView.getGrade((List) bean.data);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // Only request errors reach getGradeFail; a reply with a non-100000 status
                        // does not.
                        mIView.getGradeFail();
                    }
                }))
        );
    }

    @Override
    public void setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        mRxManager.register(mIModel
                .setPersonMessage(token,nickname,gender,grade,region)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        // The five profile fields go to the model in the order received. Status
                        // 100000 is the only outcome the view is told about.
                        if (bean.status == 100000){
                            mIView.setPersonMessage();
                        }
                    }
                    @Override
                    public void onError() {

                    }
                })));
    }


    @Override
    public SelectGradeContract.Model getModel() {
        return SelectGradeModel.newInstance();
    }
}
