// Stand-in for ClassicDownload's CDownload: downloads a URL (HttpURLConnection) into the configured disk cache path.
package com.zero.cdownload;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zero.cdownload.config.CDownloadConfig;
import com.zero.cdownload.config.ThreadPoolConfig;
import com.zero.cdownload.listener.CDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CDownload {
    private static final CDownload INSTANCE = new CDownload();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, CDownloadListener> listeners = new HashMap<>();
    private CDownloadConfig config = CDownloadConfig.build();
    private ThreadPoolExecutor executor;

    public static CDownload getInstance() {
        return INSTANCE;
    }

    public synchronized void init(CDownloadConfig config) {
        this.config = config;
        ThreadPoolConfig pool = config.getIoThreadPoolConfig();
        if (executor == null) {
            executor = new ThreadPoolExecutor(pool.getCorePoolSize(), Math.max(pool.getCorePoolSize(), pool.getMaximumPoolSize()),
                    pool.getKeepAliveTime(), TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
    }

    public synchronized void create(String url, CDownloadListener listener) {
        listeners.put(url, listener);
    }

    public synchronized void start(String url) {
        final CDownloadListener listener = listeners.remove(url);
        if (listener == null) return;
        if (executor == null) init(config);
        final CDownloadConfig cfg = config;
        main.post(listener::onPreStart);
        executor.execute(() -> download(url, cfg, listener));
    }

    private void download(String url, CDownloadConfig cfg, CDownloadListener listener) {
        HttpURLConnection conn = null;
        try {
            if (url == null || cfg.getDiskCachePath() == null) throw new IOException("no url or disk cache path");
            File dir = new File(cfg.getDiskCachePath());
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null || name.isEmpty()) name = String.valueOf(url.hashCode() & 0x7fffffff);
            File target = new File(dir, name);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(cfg.getConnectConfig().getConnectTimeOut());
            conn.setReadTimeout(cfg.getConnectConfig().getReadTimeOut());
            int code = conn.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code);
            final long max = conn.getContentLengthLong();
            long current = 0;
            long last = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    // progress is only known against a declared length
                    if (max > 0 && now - last >= 200) {
                        last = now;
                        final long cur = current;
                        main.post(() -> listener.onProgress(max, cur));
                    }
                }
            }
            final long total = current;
            final String path = target.getAbsolutePath();
            main.post(() -> {
                if (total > 0) listener.onProgress(max > 0 ? max : total, total);
                listener.onComplete(path);
            });
        } catch (Exception e) {
            final String message = String.valueOf(e.getMessage());
            main.post(() -> listener.onError(message));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
