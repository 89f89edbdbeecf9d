/* Replacement for ThinDownloadManager (not served here): real HTTP downloads on a thread pool, with progress, cancel and retry; callbacks run on the main thread. */
package com.thin.downloadmanager;

public interface RetryPolicy {
    /** Connect and read timeout for the next try, in milliseconds. */
    int getCurrentTimeout();

    /** Called after a failed try: true when one more try is allowed. */
    boolean retry();
}
