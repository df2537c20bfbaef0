package com.norlelor.video.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XLog {

    private static int pid;

    public static native int getpid();

    public static native boolean init(String path, int flag, boolean debug);

    public static native void release();

    public static native void write(byte[] data, int len);

    public static native void write(String data);

    public static native void sync();

    public static native boolean logExists();

    public static void d(String tag, String mesg) {
        print("D", tag, mesg);
    }

    /**
     * The Throwable in these overloads is ignored; only the message is written.
     */
    public static void d(String tag, String mesg, Throwable tr) {
        print("D", tag, mesg);
    }

    public static void i(String tag, String mesg) {
        print("I", tag, mesg);
    }

    public static void i(String tag, String mesg, Throwable tr) {
        print("I", tag, mesg);
    }

    public static void v(String tag, String mesg) {
        print("V", tag, mesg);
    }

    public static void v(String tag, String mesg, Throwable tr) {
        print("V", tag, mesg);
    }

    public static void e(String tag, String mesg) {
        print("E", tag, mesg);
    }

    public static void e(String tag, String mesg, Throwable tr) {
        print("E", tag, mesg);
    }

    @Deprecated
    public static void w(String tag, String mesg) {
        print("W", tag, mesg);
    }

    /**
     * One line per call in the form "MM-dd HH:mm:ss.SSS pid pid level tag: msg", for example
     * "03-05 14:07:09.123 1234 1234 D Player: start".
     */
    private static void print(String level, String tag, String msg) {
        // A new formatter per call means concurrent log calls never share a SimpleDateFormat,
        // which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
        String format = String.format(
                Locale.getDefault(),
                "%s %d %d %s %s: %s\n",
                sdf.format(new Date()), pid, pid,
                level, tag, msg);
        write(format);
    }

}
