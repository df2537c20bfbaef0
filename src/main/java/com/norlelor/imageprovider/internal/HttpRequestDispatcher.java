/*
 * Downloads an AsyncHttpGet's url into memory on a shared pool of worker threads and reports once
 * to a CompletionListener. execute submits the download and returns a ResultFuture over it. The
 * worker checks that future between chunks, and it calls the listener only if finish() on the
 * future returns true. The runnable given to the future reports a CancellationException with no
 * response and no bytes.
 */
package com.norlelor.imageprovider.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CancellationException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the image downloads, at most maxConnectionCount at a time, and tells each listener the
 * downloaded bytes or what went wrong.
 */
public class HttpRequestDispatcher {
    private static final int DEFAULT_MAX_CONNECTIONS = 4;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    private static final HttpRequestDispatcher INSTANCE = new HttpRequestDispatcher();

    /**
     * Four threads and an unbounded queue: extra downloads wait instead of being rejected, and
     * idle threads end after 30 seconds because core threads may time out.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(DEFAULT_MAX_CONNECTIONS, DEFAULT_MAX_CONNECTIONS,
            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ImageProvider-http-" + counter.getAndIncrement());
        }
    });

    public interface CompletionListener {
        /**
         * Exactly one of e and value is null; source is null when no HTTP answer came.
         */
        void onCompleted(Exception e, HttpResponse source, ByteArrayOutputStream value);
    }

    private HttpRequestDispatcher() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static HttpRequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void setMaxConnectionCount(int count) {
        if (count > 0) {
            // The order keeps the core size from ever exceeding the maximum, which
            // setMaximumPoolSize rejects: growing from 4 to 8 raises the maximum first, and
            // shrinking from 4 to 2 lowers the core first. A count of zero or less is ignored.
            if (count > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(count);
                executor.setCorePoolSize(count);
            } else {
                executor.setCorePoolSize(count);
                executor.setMaximumPoolSize(count);
            }
        }
    }

    /**
     * The download never runs on the caller's thread; the listener is called from a pool thread.
     */
    public ResultFuture<ByteArrayOutputStream> execute(final AsyncHttpGet get, final CompletionListener listener) {
        final ResultFuture<ByteArrayOutputStream> result = new ResultFuture<ByteArrayOutputStream>(new Runnable() {
            @Override
            public void run() {
                // The cancellation report carries no HTTP response and no bytes.
                listener.onCompleted(new CancellationException("canceled"), null, null);
            }
        });
        Runnable download = new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                ByteArrayOutputStream out = null;
                Exception error = null;
                HttpURLConnection connection = null;
                try {
                    get.log("GET " + get.getUrl());
                    connection = (HttpURLConnection) new URL(get.getUrl()).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    connection.setRequestProperty("User-Agent", get.getUserAgent());
                    int code = connection.getResponseCode();
                    response = new HttpResponse(get.getUrl(), code, connection.getContentType());
                    get.log(response.toString());
                    // A non-2xx answer becomes an error but keeps the response, so the listener
                    // can see the code.
                    if (code < 200 || code >= 300) {
                        throw new IOException("http code " + code);
                    }
                    InputStream in = connection.getInputStream();
                    try {
                        // Presized to the announced length; an unknown length of -1 gives 1024
                        // bytes.
                        out = new ByteArrayOutputStream(Math.max(connection.getContentLength(), 1024));
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            // Checked between 8 KiB chunks, so a cancel takes effect at most one
                            // read later.
                            if (result.isCanceled()) {
                                throw new CancellationException("canceled");
                            }
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Closed even when a cancel or a read error is thrown; the connection is
                        // disconnected afterwards.
                        in.close();
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Bytes are passed only on success, which keeps exactly one of error and value
                // non-null.
                if (result.finish()) {
                    listener.onCompleted(error, response, error == null ? out : null);
                }
            }
        };
        result.setFuture(executor.submit(download));
        return result;
    }
}
