/* Replacement for ThinDownloadManager (not served here): real HTTP downloads on a thread pool, with progress, cancel and retry; callbacks run on the main thread. */
package com.thin.downloadmanager;

/** 5 s timeout, one more try after a failure, with the timeout doubled. */
public class DefaultRetryPolicy implements RetryPolicy {

    @Override
    public int getInitialTimeout() {
        return 5000;
    }

    @Override
    public int getMaxRetries() {
        return 1;
    }

    @Override
    public float getBackOffMultiplier() {
        return 2f;
    }
}
