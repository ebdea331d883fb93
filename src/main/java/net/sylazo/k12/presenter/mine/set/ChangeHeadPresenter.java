/*
 * Uploads a new avatar image as a multipart part and gives the view the server's UpHeadBean once
 * the reply has status 100000 and non-null data. The caller builds the MultipartBody.Part, so the
 * form field name and media type are set outside this class.
 */
package net.sylazo.k12.presenter.mine.set;

import net.sylazo.k12.contract.mine.set.ChangeHeadContract;
import net.sylazo.k12.model.bean.UpHeadBean;
import net.sylazo.k12.model.mine.set.ChangeHeadModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class ChangeHeadPresenter extends ChangeHeadContract.Presenter {

    public static ChangeHeadPresenter getInstance(){
        return new ChangeHeadPresenter();
    }

    @Override
    public void onStart() {
    }

    @Override
    public ChangeHeadContract.Model getModel() {
        return ChangeHeadModel.newInstance();
    }

    @Override
    public void changeHead(MultipartBody.Part file) {
        // The part is passed to the model unchanged, and no token is sent with it here.
        mRxManager.register(mIModel.changeHead(file)
        .subscribeWith(createObserver(new HttpCallback() {
            @Override
            public void onNext(@NotNull BaseBean<?> t) {
                if (t.status == 100000 && t.data != null)
                mIView.changeHead((UpHeadBean) t.data);
            }

            @Override
            public void onError() {

            }
        })));
    }
}
