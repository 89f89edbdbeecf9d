/* Replacement for ThinDownloadManager (not served here): real HTTP downloads on a thread pool, with progress, cancel and retry; callbacks run on the main thread. */
package com.thin.downloadmanager;

/** 5 s timeout, one more try after a failure, with the timeout doubled. */
public class DefaultRetryPolicy implements RetryPolicy {
    private int currentTimeout = 5000;
    private int retries = 0;
    private final int maxRetries = 1;

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public synchronized boolean retry() {
        if (retries >= maxRetries) {
            return false;
        }
        retries++;
        currentTimeout *= 2;
        return true;
    }
}
