// Stand-in for OkServer 2's DownloadTask: downloads its URL over HTTP (OkHttp) into folder/fileName on a background thread.
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Progress progress;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private volatile boolean removed;
    /** Counts starts and pauses: a download thread whose run is no longer the latest stops. */
    private volatile int run;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask save() {
        if (progress.fileName == null && progress.url != null) {
            progress.fileName = Uri.parse(progress.url).getLastPathSegment();
        }
        if (progress.folder != null && progress.fileName != null) {
            progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        }
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // one listener per tag, the newest wins (rows register again after a refresh)
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    Object tag = listeners.get(i).tag;
                    if (tag != null && tag.equals(listener.tag)) listeners.remove(i);
                }
                listeners.add(listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (tag.equals(listeners.get(i).tag)) listeners.remove(i);
            }
        }
    }

    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.filePath == null) save();
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            post(() -> {
                for (DownloadListener l : snapshot()) l.onFinish(new File(progress.filePath), progress);
            });
            return;
        }
        removed = false;
        progress.status = Progress.WAITING;
        progress.exception = null;
        int current = ++run;
        EXECUTOR.execute(() -> download(current));
    }

    /** Stops a waiting or running download; start() downloads it again. */
    public synchronized void pause() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        // Listeners hear nothing of a pause here, while OkServer reports the PAUSE status to them
        // through onProgress.
        run++;
        progress.status = Progress.PAUSE;
        DownloadManager.getInstance().replace(progress);
    }

    public void remove(boolean deleteFile) {
        removed = true;
        if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.removeTask(progress.tag);
        progress.status = Progress.NONE;
        post(() -> {
            for (DownloadListener l : snapshot()) l.onRemove(progress);
            synchronized (listeners) {
                listeners.clear();
            }
        });
    }

    private void download(int current) {
        synchronized (this) {
            if (current != run) return;
            progress.status = Progress.LOADING;
        }
        progress.fraction = 0;
        progress.currentSize = 0;
        post(() -> {
            for (DownloadListener l : snapshot()) l.onStart(progress);
        });
        File target = new File(progress.filePath);
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            okhttp3.Request request = new okhttp3.Request.Builder().url(progress.url).get().build();
            try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                progress.totalSize = body.contentLength();
                long last = 0;
                // Every start writes the file again from byte zero, so a paused download begins
                // over; OkServer instead resumes from the bytes already saved, with a Range
                // request.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (removed || current != run) return;
                        out.write(buf, 0, n);
                        progress.currentSize += n;
                        if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
                        long now = SystemClock.uptimeMillis();
                        if (now - last >= 200) {
                            last = now;
                            post(() -> {
                                for (DownloadListener l : snapshot()) l.onProgress(progress);
                            });
                        }
                    }
                }
            }
            if (removed || current != run) return;
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            DownloadManager.getInstance().replace(progress);
            post(() -> {
                for (DownloadListener l : snapshot()) l.onProgress(progress);
                for (DownloadListener l : snapshot()) l.onFinish(target, progress);
            });
        } catch (Exception e) {
            if (removed || current != run) return;
            progress.status = Progress.ERROR;
            progress.exception = e;
            DownloadManager.getInstance().replace(progress);
            post(() -> {
                for (DownloadListener l : snapshot()) l.onError(progress);
            });
        }
    }

    private List<DownloadListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
