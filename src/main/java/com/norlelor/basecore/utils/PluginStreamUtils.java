/*
 * Reads an input stream to its end as UTF-8 text, closes it in every case, and turns read failures
 * into the empty string.
 */
package com.norlelor.basecore.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers of the plugin center.
 */
public final class PluginStreamUtils {
    private PluginStreamUtils() {
    }

    /** The rest of the stream as UTF-8 text (the stream is closed); "" when it can't be read. */
    public static String convertStreamToString(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The whole remainder is buffered before decoding, so multi-byte characters split
            // across reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
