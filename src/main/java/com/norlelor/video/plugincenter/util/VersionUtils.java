/*
 * Reads the installed app's version and the host build's version and trims either to the form
 * plugins are matched against, or keeps it in full for server requests. Comparison is left to the
 * shared version comparator.
 */
package com.norlelor.video.plugincenter.util;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.PluginVersion;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Versions of the app and the host, as the plugin centre compares and requests them.
 */
public class VersionUtils {

    /**
     * The installed app's version name, "" when unknown.
     */
    public static String getAppVersion(Context context) {
        // Any lookup failure, like a null version name, yields "" rather than an exception.
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Greater than 0 when version1 is newer, less than 0 when older, 0 when equal.
     */
    public static int compareVersion(String version1, String version2) {
        return PluginVersion.versionCompare(version1, version2);
    }

    /**
     * The app version plugins must target: in full for a request to the plugin server, else only
     * its major and minor parts ("10.5.2" gives "10.5").
     */
    public static String getTargetAppVersion(boolean full) {
        // Goes through the environment's application context, so it works without a context from
        // the caller.
        return target(getAppVersion(PluginEnv.getApplicationContext()), full);
    }

    /**
     * The same for the host build's version.
     */
    public static String getTargetHostVersion(boolean full) {
        return target(ModuleManager.getModule("HostBuild", IHostBuild.class).getHostVersion(), full);
    }

    /**
     * Only versions of three or more parts are trimmed: "10.5.2" gives "10.5", while "10.5" and
     * "10" come back unchanged, as do null and "".
     */
    private static String target(String version, boolean full) {
        if (full || TextUtils.isEmpty(version)) {
            return version;
        }
        String[] parts = version.split("\\.");
        return parts.length > 2 ? parts[0] + "." + parts[1] : version;
    }
}
