// Stand-in for OkServer 2's OkDownload: one DownloadTask per tag, created for a request or restored from a saved Progress.
package com.lzy.okserver;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OkDownload {
    private static final Map<String, DownloadTask> TASKS = new HashMap<>();
    private static final OkDownload INSTANCE = new OkDownload();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public DownloadTask getTask(String tag) {
        synchronized (OkDownload.class) {
            return TASKS.get(tag);
        }
    }

    public static synchronized DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = TASKS.get(tag);
        if (task == null) {
            Progress progress = DownloadManager.getInstance().get(tag);
            if (progress == null) {
                progress = new Progress();
                progress.tag = tag;
            }
            // Only the request's URL is kept, so headers and parameters set on it go unused,
            // whereas OkServer keeps the whole request and sends it.
            progress.url = request.getUrl();
            task = new DownloadTask(progress);
            TASKS.put(tag, task);
        }
        return task;
    }

    public static synchronized DownloadTask restore(Progress progress) {
        DownloadTask task = TASKS.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress);
            TASKS.put(progress.tag, task);
        }
        return task;
    }

    public static synchronized void removeTask(String tag) {
        TASKS.remove(tag);
    }
}
