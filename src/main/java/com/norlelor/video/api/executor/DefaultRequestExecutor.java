/*
 * Performs a blocking HTTP GET for RequestExecutorBase: buildRequest runs up to three attempts of
 * get, times each into the caller's list, and keeps the last status per thread for
 * getLastStatusCode. get applies the headers, treats any status of 400 or more as a failure, and
 * reads the body into memory as UTF-8.
 */
package com.norlelor.video.api.executor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * HTTP GET over HttpURLConnection: the headers are "name:value" strings; with retry a failed
 * attempt is repeated (two more times at most). Each attempt's milliseconds are recorded. Bodies
 * over 10 MB are refused.
 */
public class DefaultRequestExecutor extends RequestExecutorBase {
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    private static final int RETRY_COUNT = 2;
    private static final int MAX_BODY_SIZE = 10485760;

    /**
     * Per thread, because pool threads run requests at the same time; each thread sees only the
     * status its own request got.
     */
    private final ThreadLocal<String> mLastCode = new ThreadLocal<>();

    public DefaultRequestExecutor(String name) {
        super(name);
    }

    public DefaultRequestExecutor(String name, int poolSize) {
        super(name, poolSize);
    }

    public DefaultRequestExecutor(String name, int poolSize, boolean syncMode) {
        super(name, poolSize, syncMode);
    }

    @Override
    protected String buildRequest(String url, List<String> headers, boolean retry, List<Integer> requestTimes) {
        IOException last = null;
        // With retry the loop runs attempts 0, 1 and 2, so three tries at most; without it only
        // attempt 0. If all three fail, requestTimes holds three entries.
        for (int attempt = 0; attempt <= (retry ? RETRY_COUNT : 0); attempt++) {
            long start = System.currentTimeMillis();
            try {
                return get(url, headers);
            } catch (IOException e) {
                last = e;
            } finally {
                // In finally, so a failed attempt's time is recorded too.
                requestTimes.add((int) (System.currentTimeMillis() - start));
            }
        }
        // Reached only when every attempt threw; the last IOException becomes the cause.
        throw new IllegalStateException("request failed: " + url, last);
    }

    private String get(String url, List<String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (headers != null) {
                for (String header : headers) {
                    int colon = header.indexOf(':');
                    // A header without a colon, or with an empty name, is skipped; the value is
                    // everything after the first colon.
                    if (colon > 0) {
                        connection.setRequestProperty(header.substring(0, colon), header.substring(colon + 1));
                    }
                }
            }
            int code = connection.getResponseCode();
            // Stored before the error check, so a 404 is still reported as "404".
            mLastCode.set(String.valueOf(code));
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                // Checked after each chunk, so the body can pass 10 MB by less than 8 KB before it
                // is refused.
                if (out.size() > MAX_BODY_SIZE) {
                    throw new IOException("response's size out of 10MB");
                }
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure, freeing the connection before the next attempt.
            connection.disconnect();
        }
    }

    /**
     * The HTTP status of this thread's last request.
     */
    @Override
    protected String getLastStatusCode() {
        String code = mLastCode.get();
        return code == null ? "" : code;
    }
}
