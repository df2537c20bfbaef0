package com.norlelor.report.sdk.core.log.logcat;

import android.util.Log;

import com.norlelor.report.sdk.config2.StringUtils2;
import com.norlelor.report.sdk.logging.ProcessUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Starts its own logcat process and exposes that process's output as inputStream.
 */
public final class LogcatReader {

    public Process process;
    public InputStream inputStream;

    /**
     * Other logcat processes are killed before the new one starts. Any IOException here comes only
     * from starting the command, because killLogcatProcess catches everything.
     */
    public LogcatReader() throws IOException {
        killLogcatProcess();
        this.process = ProcessUtil.execCommand(ProcessUtil.getLogcatCommand());
        this.inputStream = ProcessUtil.getProcessInputStream(this.process);
    }

    // Kills logcat processes left over from earlier runs, except those owned by root or shell.
    private static void killLogcatProcess() {
        InputStream is = null;
        Process p = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            Log.v("LogRecord/LogcatReader", "killLogcatProcess start");
            ArrayList<String> cmd = new ArrayList<>(Arrays.asList("ps", "|", "grep", "-i", "logcat"));
            p = ProcessUtil.execCommand(cmd);
            is = ProcessUtil.getProcessInputStream(p);
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);

            // The listing is read only after the ps process has exited.
            p.waitFor();
            String line = reader.readLine();
            // The scan ends at the first line that StringUtils2.isEmpty accepts.
            while (!StringUtils2.isEmpty(line)) {
                String lowerLine = line.toLowerCase();
                String pid = null;
                if (lowerLine.contains("logcat")) {
                    // The match is case-insensitive against the whole line, so "root" or "shell"
                    // in any column skips that line.
                    if (!lowerLine.contains("root") && !lowerLine.contains("shell")) {
                        // The second whitespace-separated column is taken as the pid. For example,
                        // "u0_a12   1234  567 ..." yields "1234".
                        String[] values = line.split("\\s+");
                        if (values != null && values.length > 1) {
                            pid = values[1];
                        }
                        if (!StringUtils2.isEmpty(pid)) {
                            Log.i("LogRecord/LogcatReader", "killLogcatProcess, request kill pid = " + pid);
                            // A non-numeric pid throws NumberFormatException, and the outer catch
                            // then ends the whole scan.
                            android.os.Process.killProcess(Integer.parseInt(pid));
                        }
                    }
                }
                line = reader.readLine();
            }
            Log.v("LogRecord/LogcatReader", "killLogcatProcess end");
        } catch (Exception e) {
            Log.e("LogRecord/LogcatReader", "killLogcatProcess exception");
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (Exception e) {
                Log.e("LogRecord/LogcatReader", "killLogcatProcess inputStream close exception");
                e.printStackTrace();
            }
        }
    }
}
