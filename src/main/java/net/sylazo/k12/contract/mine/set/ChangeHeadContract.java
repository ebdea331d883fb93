/*
 * Declares the contract for uploading a new avatar image. The file travels as an OkHttp
 * MultipartBody.Part, the Model returns an Observable of BaseBean<UpHeadBean>, the Presenter
 * mirrors the call, and the View receives the UpHeadBean.
 */
package net.sylazo.k12.contract.mine.set;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.UpHeadBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

import okhttp3.MultipartBody;

public interface ChangeHeadContract {
    interface View extends IBaseActivity {

        void changeHead(UpHeadBean headBean);
    }

    interface Model extends IBaseModel {

        Observable<BaseBean<UpHeadBean>> changeHead(MultipartBody.Part file);
    }

    abstract class Presenter extends BasePresenter<ChangeHeadContract.Model, ChangeHeadContract.View> {

        public abstract void changeHead(MultipartBody.Part file);

    }
}
