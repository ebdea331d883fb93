/*
 * Runs the change-password screen. sendCode requests a verification code for a phone number, and
 * changePassword submits the number, the new password and that code. Both requests come from
 * mIModel, are observed through createObserver with an HttpCallback, and are registered with
 * mRxManager. Replies branch on bean.status, reporting success to mIView and otherwise mostly
 * showing the server's msg as a toast. Request errors produce nothing.
 */
package net.sylazo.k12.presenter.mine;

import net.sylazo.k12.contract.mine.ChangePasswordContract;
import net.sylazo.k12.model.mine.ChangePasswordModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

public class ChangePasswordPresenter extends ChangePasswordContract.Presenter {
    public static ChangePasswordPresenter newInstance() {
        return new ChangePasswordPresenter();
    }

    @Override
    public void onStart() {
    }

    /**
     * 获取验证码
     */
    @Override
    public void sendCode(String phone, String type, String sign) {
        mRxManager.register(mIModel.sendCode(phone, type, sign)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        // Only 100000 means the code was sent; any other status shows the server
                        // message as a toast.
                        if (bean.status == 100000) {
                            mIView.sendMessageBack();
                        } else {
                            ToastUtils.showToast(bean.msg);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }))
        );
    }

    /**
     * 修改密码
     *
     * @param mobile
     * @param password
     * @param code
     */
    @Override
    public void changePassword(String mobile, String password, String code) {
        mRxManager.register(
                mIModel.changePassword(mobile, password, code)
                        .subscribeWith(createObserver(new HttpCallback() {
                            @Override
                            public void onNext(@NotNull BaseBean<?> bean) {
                                // There are three outcomes. Status 100000 calls changePassword on
                                // the view, and 100003 calls errCode. Every other status shows
                                // bean.msg. For example, a 100003 reply shows no toast, because
                                // errCode is taken instead of the toast branch.
                                if (bean.status == 100000) {
                                    mIView.changePassword();
                                } else if (bean.status == 100003){
                                    mIView.errCode();
                                }else {
                                    ToastUtils.showToast(bean.msg);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        }))
        );
    }

    /**
     * Supplies the model built by ChangePasswordModel. Both request methods use it only through
     * mIModel.
     */
    @Override
    public ChangePasswordContract.Model getModel() {
        return ChangePasswordModel.newInstance();
    }

}
