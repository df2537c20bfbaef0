/*
 * Reads an input stream fully into memory and decodes it as UTF-8, and closes streams while
 * ignoring errors. closeQuietly is package-private, so other classes in this package, such as
 * MD5Util, reuse it.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public class StreamUtils {

    /** The stream's content as UTF-8 text, or "" when it can't be read; the stream is closed. */
    public static String convertStreamToString(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // All bytes are collected first and decoded once at the end, so a multi-byte character
            // split across two 4 KB reads is still decoded correctly.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A read failure discards any partial content; the finally block still closes the
            // stream.
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
