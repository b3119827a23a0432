// Stand-in for VolleyPlus's RequestQueue: sends each request with HttpURLConnection on a worker thread and delivers the answer on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each request is sent once, with a fixed 15-second timeout, no retry and no response cache,
 * unlike Volley, which gives each request a retry policy and caches responses.
 */
public class RequestQueue {
    private static final int TIMEOUT_MS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService workers;

    public RequestQueue() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread thread = new Thread(r, "volley-worker");
            thread.setDaemon(true);
            return thread;
        });
        pool.allowCoreThreadTimeOut(true);
        workers = pool;
    }

    public <T> Request<T> add(Request<T> request) {
        workers.execute(() -> {
            try {
                T response = request.parseResponse(perform(request));
                main.post(() -> request.deliverResponse(response));
            } catch (VolleyError error) {
                main.post(() -> request.deliverError(error));
            } catch (IOException | RuntimeException e) {
                VolleyError error = new VolleyError(request.getUrl() + " failed: " + e);
                error.initCause(e);
                main.post(() -> request.deliverError(error));
            }
        });
        return request;
    }

    private static byte[] perform(Request<?> request) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            if (request.getMethod() == Request.Method.POST) {
                byte[] body = request.getBody();
                if (body == null) {
                    body = new byte[0];
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (request.getBodyContentType() != null) {
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                }
                if (request.isFixedStreamingMode()) {
                    connection.setFixedLengthStreamingMode(body.length);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new VolleyError("HTTP " + status + " from " + request.getUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
