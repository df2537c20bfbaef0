/*
 * Loads a whole asset into a string, buffering the raw bytes before decoding them as UTF-8. Every
 * failure ends as an empty string, so callers cannot tell an empty asset from a missing one.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files of the app's assets.
 */
public final class AssetTextReader {
    private static final String TAG = "AssetTextReader";

    private AssetTextReader() {
    }

    /** The asset's text (UTF-8), "" when it can't be read. */
    public static String readAssetText(Context context, String name) {
        // A null context or name gives "" without touching assets.
        if (context == null || name == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads until the stream reports no more bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // All the bytes are decoded at once, so a multi-byte character split across two reads
            // still decodes.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The failure is logged with the asset name, then "" is returned.
            LogUtils.w(TAG, "asset not read: ", name, " ", e);
            return "";
        } finally {
            // Closed in finally so the stream is released on both success and failure; errors
            // while closing are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // closing
                }
            }
        }
    }
}
