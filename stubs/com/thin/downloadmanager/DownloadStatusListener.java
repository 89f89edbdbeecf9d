/* Replacement for ThinDownloadManager (not served here): real HTTP downloads on a thread pool, with progress, cancel and retry; callbacks run on the main thread. */
package com.thin.downloadmanager;

public interface DownloadStatusListener {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
