/*
 * Turns clicks on one View into an RxJava stream that emits Unit for each click. Subscribing on
 * the main thread installs a click listener, and disposing removes it. Off the main thread,
 * checkMainThread ends the stream with onError and installs nothing. Every click also goes to the
 * analytics auto-track helper.
 */
package com.baijiayun.live.ui

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ViewClickObservable(private val view: View) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!checkMainThread(observer)) return

        Listener(view, observer).let{
            observer.onSubscribe(it)
            view.setOnClickListener(it)
        }
    }

    private class Listener(private val view: View,
                           private val observer: Observer<in Unit>) : MainThreadDisposable(), View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            if (!isDisposed) observer.onNext(Unit)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        override fun onDispose() = view.setOnClickListener(null)
    }

}
