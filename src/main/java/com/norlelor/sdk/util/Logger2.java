package com.norlelor.sdk.util;

import android.util.Log;

public class Logger2 {

    public interface Printer {
        public void debug(String tag, String msg);

        public void error(String tag, String msg);
    }

    public static class LogcatPrinter implements Printer {
        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }
    }

    /**
     * All static logging goes through this printer, which writes to logcat.
     */
    private static Printer printer = new LogcatPrinter();

    public static boolean enabled = true;

    public static void debug(String tag, String msg) {
        printer.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        printer.error(tag, msg);
    }
}
