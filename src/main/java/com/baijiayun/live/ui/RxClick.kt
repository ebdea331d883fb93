package com.baijiayun.live.ui

import android.os.Looper
import android.view.View

import io.reactivex.Observable
import io.reactivex.Observer

fun View.clicks(): Observable<Unit> = ViewClickObservable(this)

/**
 * Reports a wrong-thread call through onError instead of throwing, and returns false so the caller
 * stops before subscribing.
 */
fun checkMainThread(observer: Observer<*>) =
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName())); false
        } else true
