/*
 * Stand-in for the device security-centre SDK (outside code, not served by any registry). The
 * SDK encrypts data with the device's keys before it is shared with other apps on the box; no
 * such keys exist here, so the data is only Base64-encoded, and saveData writes that to the file.
 */
package com.seccenter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class Utils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encryptData(Context context, String content) {
        return content == null ? null : Base64.encodeToString(content.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * Writes data, encrypted, over the file at path.
     */
    public static void saveData(Context context, String path, String data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(encryptData(context, data).getBytes(UTF8));
        } catch (Exception e) {
            Log.w("seccenter.Utils", "saveData failed: " + path, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
