/*
 * Handles account actions from the settings screen: exitLogin, cancellatUserInfo, and a user-info
 * check. Each method asks mIModel for a request, subscribes through createObserver with an
 * HttpCallback, and registers it with mRxManager. exitLogin and cancellatUserInfo call the view on
 * status 100000. getUserInfo reacts only to status 600001, by clearing the saved token and calling
 * exitActivity. Every callback here ignores request errors.
 */
package net.sylazo.k12.presenter.mine;

import android.util.Log;

import net.sylazo.k12.contract.mine.SysSetContract;
import net.sylazo.k12.model.mine.ExitLoginModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.SpUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 类描述：退出登录
 */
public class ExitLoginPresenter extends SysSetContract.Presenter {
    /**
     * Returns a new presenter on each call, not a shared instance.
     */
    public static ExitLoginPresenter getInstance() {
        return new ExitLoginPresenter();
    }

    @Override
    public SysSetContract.Model getModel() {
        return ExitLoginModel.newInstance();
    }

    /**
     * 注销
     * @param token
     * @param type
     */
    @Override
    public void cancellatUserInfo(String token, String type) {
        mRxManager.register(mIModel.cancellatUserInfo(token,type)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                       // String.valueOf: a reply with null data still reaches the status check.
                       Log.e("-----------------------",String.valueOf(bean.data));
                        // The second log runs only on status 100000, and it runs before
                        // cancellatUserInfo is called on the view.
                        if (bean.status == 100000){
                            Log.e("-----------------------",String.valueOf(bean.data));
                            mIView.cancellatUserInfo();
                        }

                    }

                    @Override
                    public void onError() {

                    }
                }))
        );
    }

    /**
     * 退出登录
     */
    @Override
    public void exitLogin(String token) {
        mRxManager.register(mIModel.exitLogin(token)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        if (bean.status == 100000) {
                            mIView.exitLogin();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }))
        );
    }


    @Override
    public void onStart() {

    }

    @Override
    public void getUserInfo(String token) {
        mRxManager.register(mIModel
                .getUserInfo(token)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {

                        // Only 600001 does anything here. The token saved through SpUtils is
                        // overwritten with an empty string before exitActivity, so the stored
                        // value is already replaced when the view reacts. A 100000 reply is
                        // ignored, and this method passes no user data to the view.
                        if (bean.status == 600001) {
                                SpUtils.setToken("");
                                mIView.exitActivity();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                })));
    }
}
