package com.norlelor.video.app.epg.startup;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Static startup timings; each field keeps the last value set and nothing resets them.
 */
public class StartPerformance {

    private static long initTime;

    private static long deviceCheckTime;

    private static long homeStartTime;

    private static long homeEndTime;

    private static long startEndTime;

    private static long tabRequestTime;

    private static long appStartTime;

    private static long coldStartCost;

    private static long activityAttachTime;

    private static long hotStartCost;


    /**
     * set init cost
     *
     * @param time init cost in ms
     */
    public static void setInitTime(long time) {
        initTime = time;
    }

    /**
     * set home activity start time
     *
     * @param time start time
     */
    public static void setHomeStartTime(long time) {
        // The attach mark reads the clock itself, not the passed time, and sets the base for the
        // hot start cost.
        markActivityAttach();
        homeStartTime = time;
    }

    public static void markApplicationStart() {
        appStartTime = SystemClock.elapsedRealtime();
        LogUtils.i("StartPerformance", "[start performance], galaapplication");
    }

    public static void markActivityAttach() {
        activityAttachTime = SystemClock.elapsedRealtime();
        LogUtils.i("StartPerformance", "[start performance], activity attach");
    }

    public static void logStartCost() {
        // If markApplicationStart never ran, appStartTime is 0 and the cold cost equals the time
        // since boot.
        startEndTime = SystemClock.elapsedRealtime();
        coldStartCost = startEndTime - appStartTime;
        hotStartCost = startEndTime - activityAttachTime;
        LogUtils.i("StartPerformance", "[start performance], cold start cost ", coldStartCost);
        LogUtils.i("StartPerformance", "[start performance], hot start cost ", hotStartCost);
    }

    public static long getColdStartCost() {
        return coldStartCost;
    }

    public static long getHotStartCost() {
        return hotStartCost;
    }

    /**
     * get home start time
     *
     * @return start time
     */
    public static long getHomeStartTime() {
        return homeStartTime;
    }

    /**
     * set home acitivity end time
     *
     * @param time end time
     */
    public static void setHomeEndTime(long time) {
        // Costs are logged on every call, before homeEndTime is updated.
        logStartCost();
        homeEndTime = time;
    }

    /**
     * get home activity end time
     *
     * @return end time
     */
    public static long getHomeEndTime() {
        return homeEndTime;
    }

    public static void setDeviceCheckTime(long time) {
        deviceCheckTime = time;
    }

    public static void setTabRequestTime(long time) {
        tabRequestTime = time;
    }

    /**
     * Total is init plus home build: init 300, home 1000 to 1800 gives 1100 ms. Device check and
     * tab request are not added in.
     */
    public static void logTotalCost() {
        LogUtils.i("StartPerformance", "[start performance] total cost :",
                (initTime + homeEndTime - homeStartTime), " ms", "; init:", initTime, " ms", "; home build: ",
                (homeEndTime - homeStartTime), " ms", "; device check: ", deviceCheckTime, " ms", "; Tab Request: ",
                tabRequestTime, " ms");
    }

}
