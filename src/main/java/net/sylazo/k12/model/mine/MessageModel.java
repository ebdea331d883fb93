/*
 * Loads the message list page by page and a single message by id. Each is one api request that
 * runs on an io thread and emits on the Android main thread. The NotNull annotations mark both
 * results and msgId as non-null for Kotlin callers.
 */
package net.sylazo.k12.model.mine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.sylazo.k12.contract.mine.MyMessageContract;
import net.sylazo.k12.model.bean.MessageBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

import org.jetbrains.annotations.NotNull;

public class MessageModel implements MyMessageContract.Model {

  public static MessageModel newInstance() {
    return new MessageModel();
  }

    @NotNull
    @Override
    public Observable<BaseBean<List<MessageBean>>> getMessageList(int page, int category, long time) {
        // Page, category and time are forwarded unchanged. No bounds or zero checks are made
        // here.
        return RetrofitUtils.INSTANCE.getApiService().getMessageList(page, category, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @NotNull
    @Override
    public Observable<BaseBean<MessageBean>> getMessageDetail(@NotNull String msgId) {
        // msgId is forwarded as is, with no check here for an empty value.
        return RetrofitUtils.INSTANCE.getApiService().getMessageDetail(msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
