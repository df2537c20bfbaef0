/*
 * Maps a home page's name to the intent action that opens it, returning the name unchanged.
 */
package com.norlelor.video.lib.share.utils;

/** The intent actions of the home pages. */
public class HomeActivityUtils {

    /**
     * The action that opens the page of that name: the manifest declares each page's own name
     * (e.g. "com.norlelor.video.HomeActivity") as its action.
     */
    public static String getActionName(String activityName) {
        // No mapping table is involved: the action is the name itself, so a null name gives a null
        // action.
        return activityName;
    }
}
