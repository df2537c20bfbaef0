/*
 * Gives new view ids straight from View.generateViewId; nothing is cached here.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.view.View;

public class ViewUtils {

    /** A view id that no other view of the app uses. */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
