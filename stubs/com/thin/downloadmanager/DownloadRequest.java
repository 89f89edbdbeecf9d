/* Replacement for ThinDownloadManager (not served here): real HTTP downloads on a thread pool, with progress, cancel and retry; callbacks run on the main thread. */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    /**
     * Only LOW is defined here; the library's own enum also has NORMAL, HIGH and IMMEDIATE.
     */
    public enum Priority {
        LOW
    }

    final Uri uri;
    Uri destinationUri;
    Priority priority = Priority.LOW;
    RetryPolicy retryPolicy = new DefaultRetryPolicy();
    Object downloadContext;
    DownloadStatusListener listener;
    int id;
    volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        if (retryPolicy != null) {
            this.retryPolicy = retryPolicy;
        }
        return this;
    }

    public DownloadRequest setDownloadContext(Object downloadContext) {
        this.downloadContext = downloadContext;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
