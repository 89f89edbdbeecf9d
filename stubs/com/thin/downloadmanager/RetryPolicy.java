/* Replacement for ThinDownloadManager (not served here): real HTTP downloads on a thread pool, with progress, cancel and retry; callbacks run on the main thread. */
package com.thin.downloadmanager;

/** How a download is tried again after a network failure; one policy may serve many downloads. */
public interface RetryPolicy {
    /** Connect and read timeout of the first try, in milliseconds. */
    int getInitialTimeout();

    /** How many more tries a failed download gets. */
    int getMaxRetries();

    /** What each further try multiplies the timeout by. */
    float getBackOffMultiplier();
}
