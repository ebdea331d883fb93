/*
 * Wraps Android Log calls: d and w take the caller's tag, e uses the fixed TAG, and a null message
 * logs as "null".
 */
package net.sylazo.k12.sdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "k12";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
