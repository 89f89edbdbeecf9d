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

    private void download(DownloadRequest request) {
        File file = new File(request.destinationUri.getPath());
        while (!request.cancelled) {
            try {
                fetch(request, file);
                if (request.cancelled) {
                    break;
                }
                running.remove(request.id);
                post(request, -1, 0, 0, null);
                return;
            } catch (HttpError e) {
                finishFailed(request, file, ERROR_HTTP, e.getMessage());
                return;
            } catch (IOException e) {
                if (request.cancelled || !request.retryPolicy.retry()) {
                    finishFailed(request, file, ERROR_IO, e.getMessage());
                    return;
                }
            }
        }
        file.delete();
    }

    private void fetch(DownloadRequest request, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        try {
            int timeout = request.retryPolicy.getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpError("HTTP " + code);
            }
            long total = connection.getContentLengthLong();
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
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(request, progress, total, done, null);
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

    private void finishFailed(DownloadRequest request, File file, int errorCode, String message) {
        running.remove(request.id);
        file.delete();
        if (!request.cancelled) {
            post(request, -2, errorCode, 0, message);
        }
    }

    /** progress -1 reports completion, -2 a failure (total then holds the error code). */
    private void post(final DownloadRequest request, final int progress, final long total, final long done, final String message) {
        if (request.listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progress == -1) {
                    request.listener.onDownloadComplete(request.id);
                } else if (progress == -2) {
                    request.listener.onDownloadFailed(request.id, (int) total, message);
                } else if (!request.cancelled) {
                    request.listener.onProgress(request.id, total, done, progress);
                }
            }
        });
    }

    private static class HttpError extends IOException {
        HttpError(String message) {
            super(message);
        }
    }
}
