/*
 * Runs logcat as a child process and gathers its output into one string, one line per entry.
 */
package com.norlelor.video.plugincenter.crash;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the recent lines of this process's log buffer for the plugin error reports.
 */
public class LogcatReader {
    private static final String TAG = "LogcatReader";
    private static final int MAX_LINES = 500;

    /**
     * @return the last lines of the log, or "" when it cannot be read
     */
    public String getLogcatBuffer() {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // -d dumps the buffer and exits, so the read loop ends; -t keeps only the last
            // MAX_LINES lines, and error output joins the same stream.
            Process process = new ProcessBuilder("logcat", "-d", "-v", "threadtime", "-t", String.valueOf(MAX_LINES))
                    .redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (Exception e) {
            // A failure part way through keeps the lines gathered so far, so a partial log is
            // still returned.
            PluginDebugLog.error(TAG, "read logcat error: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return builder.toString();
    }
}
