/*
 * Builds logcat argument lists and runs them as child processes through ProcessBuilder, with
 * stderr merged into stdout so one stream carries all output. A streaming caller starts
 * getLogcatCommand(), reads getProcessInputStream and ends with close or destroyProcess.
 * readLogcatBuffer runs that whole cycle itself for a one-shot dump. Each list handed out is a new
 * mutable ArrayList, so a caller may append flags without affecting other callers.
 */
package com.norlelor.report.sdk.logging;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs logcat (and other commands) as child processes.
 */
public final class ProcessUtil {
    private static final String TAG = "LogRecord/ProcessUtil";
    /** Largest logcat dump readLogcatBuffer keeps (its tail). */
    private static final int MAX_BUFFER = 512 * 1024;

    private ProcessUtil() {
    }

    /** A new argument list starting with the logcat command and its format ("logcat -v threadtime"). */
    public static List<String> newArgList() {
        // Wrapping Arrays.asList in an ArrayList makes the list growable; readLogcatBuffer needs
        // that to append -d, and a bare Arrays.asList list would throw on add.
        return new ArrayList<>(Arrays.asList("logcat", "-v", "threadtime"));
    }

    /** The command of a logcat process that keeps running and streams the log. */
    public static List<String> getLogcatCommand() {
        // Without -d, logcat does not exit by itself; it keeps streaming new lines until the
        // process is closed.
        return newArgList();
    }

    /** Starts command (stderr merged into stdout). */
    public static Process start(List<String> command) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(command);
        // With the streams merged, reading getInputStream alone also sees logcat's error messages,
        // and no second pipe needs draining.
        pb.redirectErrorStream(true);
        return pb.start();
    }

    /** As {@link #start(List)}. */
    public static Process execCommand(List<String> command) throws IOException {
        return start(command);
    }

    /** The process's output, or an empty stream for a null process. */
    public static InputStream getProcessInputStream(Process process) {
        // The empty stream lets callers read without a null check; its first read returns -1.
        return process != null ? process.getInputStream() : new ByteArrayInputStream(new byte[0]);
    }

    /** Closes the process's streams and ends it. */
    public static void close(Process process) {
        if (process == null) {
            return;
        }
        // Each stream is closed in its own try, so one failing close skips neither the others nor
        // destroy().
        try {
            process.getInputStream().close();
        } catch (IOException ignored) {
        }
        try {
            process.getOutputStream().close();
        } catch (IOException ignored) {
        }
        try {
            process.getErrorStream().close();
        } catch (IOException ignored) {
        }
        // destroy() comes after the pipes are shut, and for the streaming command it is what ends
        // logcat.
        process.destroy();
    }

    public static void destroyProcess(Process process) {
        close(process);
    }

    /** What logcat holds now ("logcat -d"), its last part when long; "" when logcat can't run. */
    public static String readLogcatBuffer() {
        List<String> cmd = newArgList();
        // -d makes logcat print what it has buffered and exit, so the read loop below reaches end
        // of stream.
        cmd.add("-d");
        Process p = null;
        try {
            p = start(cmd);
            InputStream in = p.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The whole dump is read before the tail is taken; read returns -1 at end of stream,
            // which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] all = out.toByteArray();
            // Example: a 614400-byte dump gives from = 614400 - 524288 = 90112, which keeps the
            // last 512 KiB; a dump shorter than MAX_BUFFER starts at 0 and is kept whole.
            int from = Math.max(0, all.length - MAX_BUFFER);
            return new String(all, from, all.length - from, "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "cannot read logcat: " + e.getMessage());
            // A start or read failure gives an empty string, so callers see the same result for an
            // empty log and for a failure.
            return "";
        } finally {
            // Runs on both paths; when start threw, p is still null and close returns at once.
            close(p);
        }
    }
}
