/*
 * Answers whether a detail page activity may still receive results, treating a null activity as
 * invalid before any call is made on it.
 */
package com.norlelor.video.app.albumdetail.utils;

import android.app.Activity;

/**
 * Checks for the detail page's activity.
 */
public class AlbumDetailUtils {
    /**
     * The activity is finishing or gone, so nothing should be delivered to it.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
