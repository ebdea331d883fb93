/*
 * Shows short messages through one shared Toast, so a new message replaces the text of the one on
 * screen instead of queuing another. Each overload fills in a default (resource string, short
 * duration, application context) and passes on to the four-argument method, which does its work on
 * the UI thread.
 */
package net.sylazo.k12.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Created on first use with that call's context and reused afterwards; touched only inside the
     * UI-thread runnable.
     */
    private static   Toast mToast;

    public static void showToast(int resID) {
        showToast(ResourcesUtils.getString(resID));
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        showToast(AppUtils.getApp(), text, duration);
    }

    public static void showToast(final Context context, final String text, final int duration) {
        AppUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Later calls only update text and duration, so a context passed after the first
                // call is not used.
                if (mToast == null) {
                    mToast = Toast.makeText(context, text, duration);
                } else {
                    mToast.setText(text);
                    mToast.setDuration(duration);
                }
                mToast.show();
            }
        });
    }
}
