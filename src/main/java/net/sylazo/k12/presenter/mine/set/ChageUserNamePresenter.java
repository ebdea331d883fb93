package net.sylazo.k12.presenter.mine.set;

import net.sylazo.k12.contract.mine.set.ChangeUserNameContract;
import net.sylazo.k12.model.mine.set.ChangeUserNameModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter that updates the user's name through setPersonMessage.
 */
public class ChageUserNamePresenter extends ChangeUserNameContract.Presenter {

    public static ChageUserNamePresenter getInstance(){
        return new ChageUserNamePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void setPersonMessage(String userId, String nickName, String sex, String birthday, String personalSignature) {
        // The other profile fields are sent alongside nickName, so callers must pass the current
        // values to keep them.
        mRxManager.register(mIModel.setPersonMessage(userId, nickName, sex, birthday, personalSignature)
        .subscribeWith(createObserver(new HttpCallback() {
            @Override
            public void onNext(@NotNull BaseBean<?> t) {
                // Only status 100000 calls the view; the response data is not checked or passed
                // on.
                if (t.status == 100000)
                mIView.setPersonMessage();
            }

            @Override
            public void onError() {

            }
        })));
    }

    @Override
    public ChangeUserNameContract.Model getModel() {
        return ChangeUserNameModel.getInstance();
    }
}
