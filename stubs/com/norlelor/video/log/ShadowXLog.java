// Stand-in (stubs/): Robolectric shadow for the native xlog library behind XLog's JNI methods.
package com.norlelor.video.log;

import android.os.Process;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native xlog library, which can't be had: init names the log file and every
 * write appends to it at once (so sync has nothing left to flush); release forgets the file.
 * A file deleted after reading (XLogCore.getLog) is made again by the next write.
 */
@Implements(value = XLog.class, isInAndroidSdk = false)
public class ShadowXLog {
    private static final String TAG = "ShadowXLog";
    private static String logPath;

    @Implementation
    protected static int getpid() {
        return Process.myPid();
    }

    @Implementation
    protected static synchronized boolean init(String path, int flag, boolean debug) {
        try {
            new FileOutputStream(path, true).close();
        } catch (IOException e) {
            Log.e(TAG, "init: can't open " + path, e);
            return false;
        }
        logPath = path;
        return true;
    }

    @Implementation
    protected static synchronized void release() {
        logPath = null;
    }

    @Implementation
    protected static void write(byte[] data, int len) {
        append(data, len);
    }

    @Implementation
    protected static void write(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        append(bytes, bytes.length);
    }

    @Implementation
    protected static void sync() {
    }

    @Implementation
    protected static synchronized boolean logExists() {
        return logPath != null && new File(logPath).exists();
    }

    @Resetter
    public static synchronized void reset() {
        logPath = null;
    }

    private static synchronized void append(byte[] data, int len) {
        if (logPath == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(logPath, true)) {
            out.write(data, 0, len);
        } catch (IOException e) {
            Log.e(TAG, "write failed: " + logPath, e);
        }
    }
}
