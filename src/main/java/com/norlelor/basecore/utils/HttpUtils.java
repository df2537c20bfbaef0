/*
 * Blocking HTTP helpers built on one private pipeline: open sets the timeouts, body accepts only
 * 2xx answers, and read drains and closes the stream. sendGet and sendPost use it for text and
 * loadImage for pictures. Each disconnects in finally and maps I/O failure to its own empty value:
 * null for GET and pictures, the empty string for POST.
 */
package com.norlelor.basecore.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls (java.net, so the JVM's proxy settings apply), made on the calling thread.
 */
public final class HttpUtils {
    /**
     * Applied separately to connecting and to each blocking read, so a slow answer can take longer
     * than this in total.
     */
    private static final int TIMEOUT_MS = 10000;

    private HttpUtils() {
    }

    /**
     * GETs url with query appended ("a=1&b=2", may be null or empty); the answer's body, or null
     * when the request failed or the answer is not 2xx.
     */
    public static String sendGet(String url, String query) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String full = url;
        if (query != null && !query.isEmpty()) {
            full = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection c = null;
        try {
            c = open(full);
            c.setRequestMethod("GET");
            return body(c);
        } catch (IOException e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** POSTs body (UTF-8, as JSON); the answer's body, or "" when the request failed. */
    public static String sendPost(String url, String body) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        HttpURLConnection c = null;
        try {
            c = open(url);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write((body != null ? body : "").getBytes("UTF-8"));
            out.close();
            // body returns null for a non-2xx answer, and that null is turned into the empty
            // string below.
            String answer = body(c);
            return answer != null ? answer : "";
        } catch (IOException e) {
            return "";
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /**
     * Downloads the picture at url, scaled down (by powers of two) to about width x height (0 or
     * less: no limit); null on failure.
     */
    public static Bitmap loadImage(String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection c = null;
        try {
            c = open(url);
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            // The whole answer is held in memory so it can be decoded twice: once for size, once
            // for pixels.
            byte[] data = read(c.getInputStream());
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This pass allocates no pixels; it only fills outWidth and outHeight.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            int sample = 1;
            if (width > 0 && height > 0 && o.outWidth > 0 && o.outHeight > 0) {
                // Doubling stops before either side would fall below its target: a 1000x800 image
                // asked for at 200x200 gives sample 4 and a 250x200 bitmap, because sample 8 would
                // make it only 125 wide.
                while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            BitmapFactory.Options d = new BitmapFactory.Options();
            d.inSampleSize = sample;
            // decodeByteArray returns null for data it can't decode, and that null is passed on.
            return BitmapFactory.decodeByteArray(data, 0, data.length, d);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        return c;
    }

    private static String body(HttpURLConnection c) throws IOException {
        int code = c.getResponseCode();
        if (code < 200 || code >= 300) {
            return null;
        }
        // The body is always decoded as UTF-8, whatever charset the answer declares.
        return new String(read(c.getInputStream()), "UTF-8");
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed here even when reading fails, so callers never close it
            // themselves.
            FileUtils.closeQuietly(in);
        }
    }
}
