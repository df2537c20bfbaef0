package com.norlelor.video.app.epg.home.tabbuild.utils;

import android.os.SystemClock;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Keeps stage timestamps for one home build, taken from elapsedRealtime. The fields are static and
 * never reset, so a stage not marked again keeps its earlier value, or 0 if it was never marked.
 */
public class StartPerfTracker {
    private static long homeBuildStartTime;
    private static long preProcessEndTime;
    private static long deliverEndTime;

    private static long asyncTabHostStartTime;
    private static long asyncTabHostEndTime;

    private static long layoutTabHostStartTime;
    private static long layoutTabHostEndTime;

    private static long asyncViewPagerStartTime;
    private static long asyncViewPagerEndTime;

    private static long layoutViewPagerStartTime;
    private static long layoutViewPagerEndTime;

    private static long layoutPageBlockStartTime;

    private static long homeBuildEndTime;

    public static void markHomeBuildStart(){
        homeBuildStartTime = SystemClock.elapsedRealtime();
    }

    public static void markPreProcessDone(){
        preProcessEndTime = SystemClock.elapsedRealtime();
    }

    public static void markDeliverDone(){
        deliverEndTime = SystemClock.elapsedRealtime();
    }

    public static void markAsyncTabHostStart(){
        LogUtils.d("StartPer-HomeBuild", "asyncTabHostStart");
        asyncTabHostStartTime = SystemClock.elapsedRealtime();
    }

    public static void markAsyncTabHostEnd(){
        LogUtils.d("StartPer-HomeBuild", "asyncTabHostEnd");
        asyncTabHostEndTime = SystemClock.elapsedRealtime();
    }

    public static void markLayoutTabHostStart(){
        LogUtils.d("StartPer-HomeBuild", "layoutTabHostStart");
        layoutTabHostStartTime = SystemClock.elapsedRealtime();
    }

    public static void markLayoutTabHostDone(){
        LogUtils.d("StartPer-HomeBuild", "layoutTabHostDone");
        layoutTabHostEndTime = SystemClock.elapsedRealtime();
    }

    public static void markAsyncViewPagerStart(){
        LogUtils.d("StartPer-HomeBuild", "asyncViewPagerStart");
        asyncViewPagerStartTime = SystemClock.elapsedRealtime();
    }

    public static void markAsyncViewPagerDone(){
        LogUtils.d("StartPer-HomeBuild", "asyncViewPagerDone");
        asyncViewPagerEndTime = SystemClock.elapsedRealtime();
    }

    public static void markLayoutViewPagerStart(){
        LogUtils.d("StartPer-HomeBuild", "layoutViewPagerStart");
        layoutViewPagerStartTime = SystemClock.elapsedRealtime();
    }

    public static void markLayoutViewPagerDone(){
        LogUtils.d("StartPer-HomeBuild", "layoutViewPagerDone");
        layoutViewPagerEndTime = SystemClock.elapsedRealtime();
    }

    public static void markLayoutPageBlockStart(){
        layoutPageBlockStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * The report is skipped until preprocessing has been marked.
     */
    public static void reportHomeBuild(){
        homeBuildEndTime = SystemClock.elapsedRealtime();
        if(preProcessEndTime > 0){
            StringBuilder sb = new StringBuilder();
            // Each line is the gap between two marks. For example, start 1000, preprocess 1200,
            // deliver 1300 and end 2000 give a total of 1000, preprocess 200, deliver 100 and UI
            // build 700. The tab and view pager totals add their async and layout spans. Unmarked
            // stages leave 0 in the subtraction, which can give negative or huge values.
            sb.append("homeBuildTotal:").append(homeBuildEndTime - homeBuildStartTime).append("\n")
                    .append("preProcessTabData:").append(preProcessEndTime - homeBuildStartTime).append("\n")
                    .append("deliverTabData:").append(deliverEndTime - preProcessEndTime).append("\n")
                    .append("homeUIBuildTotal:").append(homeBuildEndTime - deliverEndTime).append("\n")
                    .append("  buildTab&Page:").append(layoutPageBlockStartTime - deliverEndTime).append("\n")
                    .append("    buildTabTotal:").append(layoutTabHostEndTime - layoutTabHostStartTime + asyncTabHostEndTime - asyncTabHostStartTime).append("\n")
                    .append("      asyncCreateTabBar:").append(asyncTabHostEndTime - asyncTabHostStartTime).append("\n")
                    .append("      layoutTabBar:").append(layoutTabHostEndTime - layoutTabHostStartTime).append("\n")
                    .append("    buildViewPagerTotal:").append(layoutViewPagerEndTime - layoutViewPagerStartTime + asyncViewPagerEndTime - asyncViewPagerStartTime).append("\n")
                    .append("      asyncCreateViewPager:").append(asyncViewPagerEndTime - asyncViewPagerStartTime).append("\n")
                    .append("      layoutViewPager:").append(layoutViewPagerEndTime - layoutViewPagerStartTime).append("\n")
                    .append("  LayoutPageBlockInViewPager:").append(homeBuildEndTime - layoutPageBlockStartTime);
            Log.i("StartPer-HomeBuild", sb.toString());
        }
    }
}
