/* Replacement for ThinDownloadManager (not served here): real HTTP downloads on a thread pool, with progress, cancel and retry; callbacks run on the main thread. */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    public ThinDownloadManager(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /** Queues the request and returns its id. */
    public int add(final DownloadRequest request) {
        request.id = nextId.getAndIncrement();
        running.put(request.id, request);
        // Requests wait first in, first out on the fixed pool, so priority is never read here; the
        // library takes them from a queue ordered by priority.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return request.id;
    }

    /** Stops the download with this id and deletes its partial file; 1 if it was running, else 0. */
    public int cancel(int id) {
        DownloadRequest request = running.remove(id);
        if (request == null) {
            return 0;
        }
        request.cancelled = true;
        return 1;
    }

    public void cancelAll() {
        for (Integer id : running.keySet()) {
            cancel(id);
        }
    }

    /** Tries the request as its policy allows; each try keeps its own attempt count and timeout. */
    private void download(final DownloadRequest request) {
        File file = new File(request.destinationUri.getPath());
        RetryPolicy policy = request.retryPolicy;
        int timeout = policy.getInitialTimeout();
        for (int retries = 0; !request.cancelled; retries++) {
            try {
                fetch(request, file, timeout);
                if (!request.cancelled) {
                    running.remove(request.id);
                    deliver(request, () -> request.listener.onDownloadComplete(request.id));
                    return;
                }
            } catch (HttpError e) {
                fail(request, file, ERROR_HTTP, e.getMessage());
                return;
            } catch (IOException e) {
                if (!request.cancelled && retries >= policy.getMaxRetries()) {
                    fail(request, file, ERROR_IO, e.getMessage());
                    return;
                }
                timeout = (int) (timeout * policy.getBackOffMultiplier());
            }
        }
        file.delete();
    }

    private void fetch(final DownloadRequest request, File file, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpError("HTTP " + code);
            }
            final long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int len;
                while (!request.cancelled && (len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    done += len;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long downloaded = done;
                        deliver(request, () -> {
                            if (!request.cancelled) {
                                request.listener.onProgress(request.id, total, downloaded, progress);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Drops the partial file and, unless the download was cancelled, reports the failure. */
    private void fail(final DownloadRequest request, File file, final int errorCode, final String message) {
        running.remove(request.id);
        file.delete();
        if (!request.cancelled) {
            deliver(request, () -> request.listener.onDownloadFailed(request.id, errorCode, message));
        }
    }

    /** Runs the callback on the main thread when the request has a listener. */
    private void deliver(DownloadRequest request, Runnable callback) {
        if (request.listener != null) {
            mainHandler.post(callback);
        }
    }

    private static class HttpError extends IOException {
        HttpError(String message) {
            super(message);
        }
    }
}
