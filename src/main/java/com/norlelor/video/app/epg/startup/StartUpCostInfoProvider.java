/*
 * Holds startup timing marks in static fields, reached through a single eagerly created instance.
 * The completion methods record a time only while the field is still zero. clear resets just those
 * two fields, so the next run can record again; mApplicationCostTime and CopyCertCost are left as
 * they are.
 */
package com.norlelor.video.app.epg.startup;

/**
 * Startup cost figures in elapsed-realtime milliseconds. ApplicationBinder writes
 * mApplicationCostTime by reflection; the home build and preview times are marked as they
 * complete.
 */
public class StartUpCostInfoProvider {
    public static long mApplicationCostTime;
    public static long mHomeBuildCompletedTime;
    public static long mPreviewCompletedTime;
    /**
     * Written and read outside this class; clear does not reset it.
     */
    public static long CopyCertCost;

    private static final StartUpCostInfoProvider instance = new StartUpCostInfoProvider();

    public static StartUpCostInfoProvider getInstance() {
        return instance;
    }

    /**
     * Only the first completion after start (or after clear) is kept.
     */
    public void onHomeBuildCompleted(long time) {
        // Zero means not yet recorded, so a real mark of 0 would be replaced by the next call.
        if (mHomeBuildCompletedTime == 0) {
            mHomeBuildCompletedTime = time;
        }
    }

    public void onPreviewCompleted(long time) {
        if (mPreviewCompletedTime == 0) {
            mPreviewCompletedTime = time;
        }
    }

    public void clear() {
        mHomeBuildCompletedTime = 0;
        mPreviewCompletedTime = 0;
    }
}
