// Stand-in for ClassicDownload's listener: one download's callbacks, called on the main thread.
package com.zero.cdownload.listener;

public interface CDownloadListener {
    void onPreStart();

    void onProgress(long maxSize, long currentSize);

    void onComplete(String localFilePath);

    void onError(String errorMessage);

    void onCancel();
}
