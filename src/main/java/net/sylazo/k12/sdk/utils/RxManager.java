/*
 * Collects Rx subscriptions so their owner can cancel them together; null disposables are ignored.
 */
package net.sylazo.k12.sdk.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 收集订阅，统一取消
 */
public class RxManager {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void register(Disposable d) {
        if (d != null) {
            mCompositeDisposable.add(d);
        }
    }

    public void unSubscribe() {
        // clear disposes every held subscription but leaves the container usable for later
        // register calls.
        mCompositeDisposable.clear();
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }
}
