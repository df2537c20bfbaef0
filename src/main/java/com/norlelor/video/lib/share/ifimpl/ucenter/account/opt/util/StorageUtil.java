/*
 * Static helper that reports whether external storage is mounted and writable; the private
 * constructor throws to block instantiation.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.util;

import android.os.Environment;
import android.util.Log;

public class StorageUtil {
    private static final String TAG = StorageUtil.class.getSimpleName();

    private StorageUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isSdcardMounted() {
        // A read-only mount or any exception while reading the state counts as not mounted and
        // logs a warning.
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
        } catch (Exception e) {
        }
        Log.w(TAG, "SDCARD is not MOUNTED !");
        return false;
    }
}
