/*
 * Uploads a new avatar image as a multipart part together with the stored token and emits the
 * server's UpHeadBean reply; the upload runs on the io scheduler and the reply is observed on the
 * main thread.
 */
package net.sylazo.k12.model.mine.set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.mine.set.ChangeHeadContract;
import net.sylazo.k12.model.bean.UpHeadBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.utils.SpUtils;

import okhttp3.MultipartBody;

public class ChangeHeadModel implements ChangeHeadContract.Model {


    public static ChangeHeadModel newInstance() {
        return new ChangeHeadModel();
    }

    @Override
    public Observable<BaseBean<UpHeadBean>> changeHead(MultipartBody.Part file) {
        // The caller builds the MultipartBody.Part, including its field name and media type; this
        // method forwards it unchanged.
        return RetrofitUtils.INSTANCE.getApiService().upHead(SpUtils.getToken(),file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
