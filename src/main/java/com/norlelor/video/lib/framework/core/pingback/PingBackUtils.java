/*
 * Static holders for values that screens share in their pingbacks. The tab source stays until it
 * is set again, event ids are made fresh on each call, and the launcher lookup asks the package
 * manager.
 */
package com.norlelor.video.lib.framework.core.pingback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.UUID;

/**
 * Values that the pingbacks of a screen share: the tab the user came from and the event id.
 */
public class PingBackUtils {

    private static final String TAB_PREFIX = "tab_";
    private static String sTabSrc = "";

    /** A new id that ties the pingbacks of one user action together. */
    public static String createEventId() {
        // The MD5 of a random UUID via StringUtils, so each call gives a new id.
        return StringUtils.md5(UUID.randomUUID().toString());
    }

    public static void setTabSrc(String tabSrc) {
        // Null is stored as empty text, so getTabName can call startsWith without a null check.
        sTabSrc = tabSrc == null ? "" : tabSrc;
    }

    public static String getTabSrc() {
        return sTabSrc;
    }

    /** The tab's name: the tab source without its "tab_" prefix. */
    public static String getTabName() {
        // "tab_home" gives "home", while "home" is returned unchanged.
        return sTabSrc.startsWith(TAB_PREFIX) ? sTabSrc.substring(TAB_PREFIX.length()) : sTabSrc;
    }

    /** The package of the device's home screen app, or "" when none is found. */
    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // When no home activity resolves, or it has no activity info, the result is empty text.
        if (info == null || info.activityInfo == null) {
            return "";
        }
        return info.activityInfo.packageName;
    }
}
