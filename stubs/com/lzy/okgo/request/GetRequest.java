/*
 * Each execute registers the request with OkGo, so cancelTag can reach it, then downloads on a new
 * thread. Any status but 200, any read error or a cancel seen before a write deletes the file and
 * reports onError. Callbacks are posted to the main thread and dropped once cancelled.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for OkGo's GetRequest (not served): an HTTP GET of the URL saved to the callback's file
 * on a thread of its own, with the progress, the file or the failure handed to the main thread. A
 * failed download leaves no file behind.
 */
public class GetRequest {
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object tag;
    private volatile boolean cancelled;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute(final FileCallback callback) {
        OkGo.getInstance().add(this);
        new Thread(() -> {
            File file = new File(callback.destFileDir, callback.destFileName);
            try {
                download(file, callback);
                deliver(() -> callback.onSuccess(new Response<>(file, null)));
            } catch (Exception e) {
                file.delete();
                deliver(() -> callback.onError(new Response<>(null, e)));
            }
            OkGo.getInstance().remove(this);
        }).start();
    }

    private void download(File file, final FileCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // This is -1 when the server sends no length, so totalSize is unknown then.
            long total = connection.getContentLengthLong();
            long current = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    final Progress progress = new Progress();
                    progress.currentSize = current;
                    progress.totalSize = total;
                    deliver(() -> callback.downloadProgress(progress));
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void deliver(Runnable callback) {
        mainHandler.post(() -> {
            if (!cancelled) {
                callback.run();
            }
        });
    }
}
