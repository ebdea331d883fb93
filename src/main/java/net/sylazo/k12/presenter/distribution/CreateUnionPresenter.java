/*
 * Asks the server to create a union and maps the reply's status to success or failure on the view.
 * Unlike the other presenters here, it applies the io and main-thread schedulers itself and
 * subscribes with a plain DisposableObserver instead of createObserver, so it handles null replies
 * and errors directly. Failure wording depends on whether the device is connected.
 */
package net.sylazo.k12.presenter.distribution;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.distribution.CreateUnionContract;
import net.sylazo.k12.model.bean.UnionBean;
import net.sylazo.k12.model.distribution.CreateUnionModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.helper.MyHttpException;
import net.sylazo.k12.sdk.utils.NetworkUtils;

public class CreateUnionPresenter extends BasePresenter<CreateUnionContract.Model, CreateUnionContract.View> {
    @Override
    public void onStart() {

    }

    @Override
    public CreateUnionContract.Model getModel() {
        return new CreateUnionModel();
    }


    public void createUnion() {
        mRxManager.register(mIModel.createUnion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseBean<?>>() {
                    @Override
                    public void onNext(BaseBean<?> bean) {

                        // A null response or one without data is passed to onError so it shows the
                        // same messages as a network failure.
                        if (bean == null || bean.data == null) {
                            onError(new MyHttpException(9999, "访问网络失败"));
                        }
                        else{

                            // Only statuses "1" and "3" lead to a view callback; any other status,
                            // including null, ends without one.
                            UnionBean unionBean = (UnionBean)bean.data;
                            if("1".equals(unionBean.getStatus())){
                                mIView.createUnionSuccess();
                            }else if("3".equals(unionBean.getStatus())){
                                // Status "3" passes an empty message to createUnionFail.
                                mIView.createUnionFail("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // NetworkUtils.isConnected is checked when the error arrives, so a failure
                        // sent here from onNext also gets the offline message if the device is
                        // offline at that moment.
                        if (!NetworkUtils.isConnected()) {
                            mIView.createUnionFail("您的网络不给力，待网络畅通后再试");
                        } else {
                            mIView.createUnionFail("网络异常");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

}
