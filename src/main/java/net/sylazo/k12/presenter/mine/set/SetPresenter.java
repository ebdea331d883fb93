/*
 * Loads the user's profile and saves edits to it, routing each server reply to the view by its
 * status. getUserInfo passes a UserInfoBean on 100000 with data. On 600001 it shows the server
 * message and calls getUserInfoErro. setPersonMessage sends the same five fields as
 * ChageUserNamePresenter, but here it also needs non-null data before it calls the view.
 */
package net.sylazo.k12.presenter.mine.set;

import net.sylazo.k12.contract.mine.set.SetContract;
import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.model.mine.set.SetModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

public class SetPresenter extends SetContract.Presenter {

    /**
     * A new instance is built per call.
     */
    public static SetPresenter getInstance(){
        return new SetPresenter();
    }

    @Override
    public SetContract.Model getModel() {
        return SetModel.getInstance();
    }

    @Override
    public void getUserInfo(String token) {
        mRxManager.register(mIModel.getUserInfo(token)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> t) {
                        // The else branch runs whenever this condition fails. So a 100000 reply
                        // with null data is checked against 600001, fails that too, and ends with
                        // no callback.
                        if (t.status == 100000 && t.data != null)
                        mIView.getUserInfo((UserInfoBean) t.data);
                        else if (t.status == 600001) {
                            ToastUtils.showToast(t.msg);
                            mIView.getUserInfoErro();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                })));
    }

    @Override
    public void setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        mRxManager.register(mIModel.setPersonMessage(token, nickname, gender, grade, region)
        .subscribeWith(createObserver(new HttpCallback() {
            @Override
            public void onNext(@NotNull BaseBean<?> t) {
                // A 100000 reply with null data calls nothing, even though the view's
                // setPersonMessage takes no argument.
                if (t.status == 100000 && t.data != null)
                mIView.setPersonMessage();
            }

            @Override
            public void onError() {

            }
        })));
    }

    @Override
    public void onStart() {

    }
}
