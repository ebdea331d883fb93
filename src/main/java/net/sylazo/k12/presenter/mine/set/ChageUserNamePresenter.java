/*
 * Sends the user's profile fields (nickname, gender, grade and region) to the server and tells the
 * view once the reply has status 100000. The model comes from ChangeUserNameModel.getInstance, and
 * the subscription is registered with mRxManager.
 */
package net.sylazo.k12.presenter.mine.set;

import net.sylazo.k12.contract.mine.set.ChangeUserNameContract;
import net.sylazo.k12.model.mine.set.ChangeUserNameModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import org.jetbrains.annotations.NotNull;

public class ChageUserNamePresenter extends ChangeUserNameContract.Presenter {

    /**
     * Returns a new presenter each time.
     */
    public static ChageUserNamePresenter getInstance(){
        return new ChageUserNamePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void setPersonMessage(String token, String nickname, String gender, String grade, String region) {
        // A null field is left out of the request, so callers pass null for the fields they keep.
        mRxManager.register(mIModel.setPersonMessage(token, nickname, gender, grade, region)
        .subscribeWith(createObserver(new HttpCallback() {
            @Override
            public void onNext(@NotNull BaseBean<?> t) {
                // Only the status is checked, so a 100000 reply with null data still calls
                // setPersonMessage on the view.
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
