package com.norlelor.video.app.epg.home.data.constants;

/**
 * Process-wide flags of the home page.
 */
public class HomeConstants {
    /** The last exit left the home page before its startup finished; the next start reloads. */
    public static boolean exitUnComplete = false;
    /** The start preview (startup ad or cover) has finished showing. */
    public static boolean mIsStartPreViewFinished = false;
    /** A plugin apk upgrade was installed in this process. */
    public static boolean sPluginApkInstallSuccess = false;
}
