package net.sylazo.k12.sdk.utils;

import android.content.Context;

import com.google.gson.Gson;

/**
 * 以 JSON 形式缓存数据
 */
public class CacheUtils {
    private static final String CACHE_FILE = "data.cache";

    public static String readCache(String key) {
        return AppUtils.getApp().getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void writeCache(Object data, String key) {
        AppUtils.getApp().getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE)
                .edit().putString(key, new Gson().toJson(data)).apply();
    }
}
