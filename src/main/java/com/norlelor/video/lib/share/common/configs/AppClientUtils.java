/*
 * Reads facts about this client from two sources: the build description held by Project (version,
 * customer, test flag) and the package manager's entry for this app (version name and code).
 * Failed package lookups turn into "" or 0, so callers always get a string back.
 */
package com.norlelor.video.lib.share.common.configs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

/**
 * Facts about this app client: its version, its build and the signed-in user.
 */
public class AppClientUtils {

    private static PackageInfo getPackageInfo() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The build's version. */
    public static String getVersion() {
        // Comes from the build, not from the installed package, so it can differ from
        // getVersionName.
        return Project.getInstance().getBuild().getVersionString();
    }

    public static String getClientVersion() {
        return getVersion();
    }

    /** The installed package's version name. */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Tells one installed version from another: version name and code. */
    public static String getVersionTag() {
        PackageInfo info = getPackageInfo();
        // Version name 3.1 with code 42 gives "3.1_42"; with no package info the result is "_0".
        return getVersionName() + "_" + (info == null ? 0 : info.versionCode);
    }

    /** Who this client is: its customer and its version. */
    public static String getClientParam() {
        // Customer "abc" with version "1.0" gives "abc_1.0".
        return Project.getInstance().getBuild().getCustomerName() + "_" + getVersion();
    }

    /** The signed-in user's id, or "" when nobody is signed in. */
    public static String getUid(Context context) {
        String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
        // A null id becomes "", so callers can concatenate the result without checking.
        return uid == null ? "" : uid;
    }

    public static boolean isDebug() {
        // Either debug logging or a test apk build alone is enough to count as debug.
        return LogUtils.mIsDebug || Project.getInstance().getBuild().isApkTest();
    }

    /** Sets the view's background. */
    public static void ha(View view, Drawable drawable) {
        // A null view is skipped instead of throwing.
        if (view != null) {
            view.setBackgroundDrawable(drawable);
        }
    }
}
