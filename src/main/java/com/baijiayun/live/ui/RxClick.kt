package com.baijiayun.live.ui

import android.os.Looper
import android.view.View

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

fun View.clicks(): Observable<Unit> = ViewClickObservable(this)

/**
 * Reports a wrong-thread call through onError (after an empty onSubscribe) instead of throwing, and
 * returns false so the caller installs no listener.
 */
fun checkMainThread(observer: Observer<*>) =
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposables.empty())
            observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName())); false
        } else true
