/*
 * Fetches the user's profile with a token and hands it to the view. The request from mIModel is
 * observed through createObserver with an HttpCallback and registered with mRxManager. Status
 * 100000 with data calls getUserInfo on mIView. Status 600001 overwrites the stored token with an
 * empty string.
 */
package net.sylazo.k12.presenter.mine;

import net.sylazo.k12.contract.mine.GetUserInfoContract;
import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.model.mine.GetUserInfoModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.SpUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 类描述：获取用户资料
 */
public class GetUserInfoPresenter extends GetUserInfoContract.Presenter {
    /**
     * Returns a new presenter on each call.
     */
    public static GetUserInfoPresenter getInstance() {
        return new GetUserInfoPresenter();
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

                        // Status 600001 clears the stored token but calls nothing on the view. A
                        // 100000 reply with null data falls to the else-if and, not being 600001,
                        // does nothing.
                        if (bean.status == 100000 && bean.data != null) {
                            mIView.getUserInfo((UserInfoBean) bean.data);
                        } else if (bean.status == 600001) {
                                SpUtils.setToken("");
                        }
                    }

                    @Override
                    public void onError() {
                    }
                })));
    }

    @Override
    public GetUserInfoContract.Model getModel() {
        return GetUserInfoModel.getInstance();
    }
}
