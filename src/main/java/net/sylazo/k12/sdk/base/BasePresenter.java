/*
 * Base presenter that holds a model and a view, and turns HTTP responses into callbacks and
 * toasts. attachMV stores both and then calls onStart; detachMV calls unSubscribe on the shared
 * RxManager and then clears both references. createObserver builds an observer that sorts each
 * BaseBean by its error flag and status. Failures go through onError to dealError, which first
 * tells the callback and then shows a toast.
 */
package net.sylazo.k12.sdk.base;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.helper.MyHttpException;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.rxbus.TokenExpired;
import net.sylazo.k12.sdk.utils.AppUtils;
import net.sylazo.k12.sdk.utils.LogUtils;
import net.sylazo.k12.sdk.utils.NetworkUtils;
import net.sylazo.k12.sdk.utils.RxManager;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class BasePresenter<M, V> {
    public M mIModel;
    public V mIView;
    public RxManager mRxManager = new RxManager();
    /**
     * Both fields are set before onStart runs, so onStart may read mIModel and mIView.
     */
    public void attachMV(@NonNull M model, @NonNull V view) {
        mIModel = model;
        mIView = view;
        onStart();
    }

    /**
     * After this call mIView and mIModel are null, so any later use of them must check for that.
     */
    public void detachMV(){
        mRxManager.unSubscribe();
        mIView=null;
        mIModel=null;
    }

    public abstract M getModel();

    public abstract void onStart();

    public void unSubscribeRxManager(){
        if(mRxManager!=null){
            mRxManager.unSubscribe();
        }
    }

    protected static DisposableObserver<? super BaseBean<?>> createObserver(HttpCallback httpCallback) {
        return new DisposableObserver<BaseBean<?>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<?> bean) {
                // A null bean becomes a MyHttpException with code 9999 and goes through onError
                // like any other failure.
                if(bean == null){
                    onError(new MyHttpException(9999,"访问网络失败"));
                }else {
                    if (!bean.error) {
                        httpCallback.onNext(bean);
                    } else {
                        // 清除数据
                        if (600001 == bean.status) {
                            // Status 600001 with error set clears the stored data, still passes
                            // the bean to the callback, and then posts TokenExpired on RxBus.
                            SpUtils.clearAll();
                            httpCallback.onNext(bean);
                            RxBus.get().send(new TokenExpired());
                        }else {
                            try {
                                // Other errors become a MyHttpException from the bean, e.g. code
                                // 500 with msg "x" gives MyHttpException(500, "x"), so dealError
                                // calls callback.onError and then shows "x" centered.
                                onError(new MyHttpException(bean.code, bean.msg));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The offline toast comes in addition to the dealError handling below, not instead
                // of it.
                if(!NetworkUtils.isConnected()){
                    ToastUtils.showToast("您的网络不给力，待网络畅通后再试");
                }
                LogUtils.d("message", e.toString());
                dealError(e, httpCallback);
            }
        };
    }

    private static void dealError(Throwable e, HttpCallback callback) {
        if (null != callback) {
            callback.onError();
        }

        if (e instanceof MyHttpException) {
            MyHttpException httpException = (MyHttpException) e;
            Toast to = Toast.makeText(AppUtils.getApp(), httpException.getErrorMsg(), Toast.LENGTH_SHORT);
            to.setGravity(Gravity.CENTER, 0, 0);
            to.show();
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ResponseBody errorBody = httpException.response().errorBody();
            // A missing error body or a failed read is caught and only printed; a body that Gson
            // cannot parse shows the generic server toast instead.
            try {
                String string = errorBody.string();
                // 讲json转化成bean类
                BaseBean errorEntry = new Gson().fromJson(string, BaseBean.class);
                ToastUtils.showToast(errorEntry.msg);
            } catch (NullPointerException|IOException ex) {
                ex.printStackTrace();
            } catch (Exception e1) {
                ToastUtils.showToast("服务器暂时不给力，稍后再试");
            } 
        }

    }
}
