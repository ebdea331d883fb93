/*
 * Loads a page of messages and a single message's detail for the message screens. Both methods get
 * a request from mIModel, observe it through createObserver with an HttpCallback, and register it
 * with mRxManager. Status 100000 with data passes the result to mIView. Status 600001 shows the
 * server's msg as a toast, and for the list it also calls getMessageListErro. Other statuses and
 * request errors do nothing.
 */
package net.sylazo.k12.presenter.mine;

import java.util.List;

import net.sylazo.k12.contract.mine.MyMessageContract;
import net.sylazo.k12.model.bean.MessageBean;
import net.sylazo.k12.model.mine.MessageModel;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 类描述：消息
 */
public class MessageListPresenter extends MyMessageContract.Presenter {
    /**
     * Returns a new presenter on each call.
     */
    public static MessageListPresenter getInstance() {
        return new MessageListPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public MyMessageContract.Model getModel() {
        return MessageModel.newInstance();
    }

    @Override
    public void getMessageList(int page, int category, long time) {
        // page and category go to the model unchanged, with no range check here.
        mRxManager.register(mIModel.getMessageList(page, category, time)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        // The data is cast to a raw List without element checks. A 100000 reply
                        // with null data matches neither branch, so the view gets neither the list
                        // nor getMessageListErro.
                        if (bean.status == 100000 && bean.data != null) {
                            mIView.getMessageList((List) bean.data);
                        } else if (bean.status == 600001){
                            mIView.getMessageListErro();
                            ToastUtils.showToast(bean.msg);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                })));

    }

    @Override
    public void getMessageDetail(@NotNull String id) {
        mRxManager.register(mIModel.getMessageDetail(id)
                .subscribeWith(createObserver(new HttpCallback() {
                    @Override
                    public void onNext(@NotNull BaseBean<?> bean) {
                        // Unlike the list request, a 600001 reply here only shows a toast; the
                        // view gets no error callback.
                        if (bean.status == 100000 && bean.data != null) {
                            mIView.getMessageDetail((MessageBean) bean.data);
                        } else if (bean.status == 600001){
                            ToastUtils.showToast(bean.msg);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                })));
    }
}
