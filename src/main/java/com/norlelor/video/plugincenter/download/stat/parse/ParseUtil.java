package com.norlelor.video.plugincenter.download.stat.parse;

public class ParseUtil {

    /**
     * Returns the second space-separated token, e.g. 2048 from "MemTotal:   2048 kB", or -1 if it
     * is absent or not a number.
     */
    public static long splitValue(String line) {
        long value = -1;
        try {
            value = Long.parseLong(line.split(" +")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
