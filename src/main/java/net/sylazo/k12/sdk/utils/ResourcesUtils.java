/*
 * Reads colours, drawables and strings from the app's resources through AppUtils.getApp(), so
 * callers need no Context; ContextCompat handles colour and drawable lookups across API levels.
 */
package net.sylazo.k12.sdk.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * 读取应用资源
 */
public class ResourcesUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppUtils.getApp(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(AppUtils.getApp(), id);
    }

    public static String getString(@StringRes int id) {
        return AppUtils.getApp().getString(id);
    }
}
