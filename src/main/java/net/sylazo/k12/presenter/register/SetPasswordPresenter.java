/*
 * Handles the set-password step of registration: it sends a verification code, sets the password
 * with that code and saves the new user's profile. setPassword maps four outcomes. Status 100000
 * passes the LoginBean to the view, 100008 calls registered and 100003 calls errSetPassword. Any
 * other status shows the server message as a toast. The profile call takes a token that this class
 * does not obtain, so the view must supply it.
 */
package net.sylazo.k12.presenter.register;

import net.sylazo.k12.contract.register.SetPasswordContract;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.model.register.SetPasswordModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

public class SetPasswordPresenter extends SetPasswordContract.Presenter {

    /**
     * Named newInstance here, unlike the getInstance factories of the other presenters. It also
     * returns a new object on each call.
     */
    public static SetPasswordPresenter newInstance(){
        return new SetPasswordPresenter();
    }
    @Override
    public void onStart() {

    }

    @Override
    public SetPasswordContract.Model getModel() {
        return SetPasswordModel.newInstance();
    }

    @Override
    public void sendCode(String mobile, String type, String sign) {
        // The type and sign values go to the model unchanged. Only status 100000 calls
        // sendMessageBack, and other statuses give no feedback.
        mRxManager.register(mIModel.sendCode(mobile, type, sign)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> t) {
                        if (t.status == 100000)
                        mIView.sendMessageBack();
                    }

                    @Override
                    public void onError() {

                    }
                })));
    }

    @Override
    public void setPassword(String mobile, String verifyCode, String password) {
        mRxManager.register(mIModel.setPassword(mobile, verifyCode, password)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> t) {
                        // Data is not null-checked here, so a 100000 reply without data passes
                        // null to setPassword on the view.
                        if (t.status == 100000)
                        mIView.setPassword((LoginBean) t.data);
                        else if (t.status == 100008){
                            mIView.registered();
                        }
                        else if (t.status == 100003) {
                            mIView.errSetPassword();
                        }else {
                            ToastUtils.showToast(t.msg);
                        }

                    }

                    @Override
                    public void onError() {

                    }
                })));
    }

    @Override
    public void setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        // This is the same five-field call used in the settings presenters, and a status other
        // than 100000 is dropped without a view call.
        mRxManager.register(mIModel.setPersonMessage(token, nickname, gender, grade, region)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> t) {
                        if (t.status == 100000)
                            mIView.setPersonMessage();
                    }

                    @Override
                    public void onError() {

                    }
                })));
    }
}
