package net.sylazo.k12.sdk.helper.okhttp;

import java.io.File;

import net.sylazo.k12.sdk.utils.AppUtils;

import okhttp3.Cache;

/**
 * OkHttp 磁盘缓存（应用缓存目录下，10M）
 */
public class HttpCache {
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static Cache sCache;

    public static synchronized Cache getCache() {
        if (sCache == null) {
            sCache = new Cache(new File(AppUtils.getApp().getCacheDir(), "http"), CACHE_SIZE);
        }
        return sCache;
    }
}
