// Stand-in for OkGo 3's DownloadManager: the saved download records, kept as JSON in the app's files dir so they outlive a restart.
package com.lzy.okgo.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static DownloadManager instance;
    private final Map<String, Progress> records = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
            instance.load();
        }
        return instance;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(records.values());
    }

    public synchronized Progress get(String tag) {
        return records.get(tag);
    }

    public synchronized void replace(Progress progress) {
        records.put(progress.tag, progress);
        store();
    }

    public synchronized void delete(String tag) {
        records.remove(tag);
        store();
    }

    private File file() {
        Context context = OkGo.getInstance().getContext();
        return context == null ? null : new File(context.getFilesDir(), "okgo_download.json");
    }

    private void load() {
        File f = file();
        if (f == null || !f.exists()) return;
        try (Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
            List<Progress> list = gson.fromJson(in, new TypeToken<List<Progress>>() {}.getType());
            if (list == null) return;
            for (Progress p : list) {
                // a task cut off by the restart is no longer running
                if (p.status == Progress.LOADING || p.status == Progress.WAITING) p.status = Progress.PAUSE;
                records.put(p.tag, p);
            }
        } catch (Exception ignored) {
        }
    }

    private void store() {
        File f = file();
        if (f == null) return;
        try (Writer out = new OutputStreamWriter(new FileOutputStream(f), "UTF-8")) {
            gson.toJson(new ArrayList<>(records.values()), out);
        } catch (Exception ignored) {
        }
    }
}
