/*
 * Calls the platform's hidden PackageParser and catches Throwable, so that errors such as a
 * missing class or method on the running platform also give null and an error log instead of
 * leaving the method.
 */
package com.norlelor.video.plugincenter.sdk.internal.utils;

import android.content.Context;
import android.content.pm.PackageParser;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.io.File;

/**
 * Parses an APK with the platform's package parser; null when it cannot.
 */
public class PackageParserCompat {
    private static final String TAG = "PackageParserCompat";

    public static PackageParser.Package parsePackage(Context context, File apkFile, int flags) {
        try {
            return new PackageParser().parsePackage(apkFile, flags);
        } catch (Throwable e) {
            PluginDebugLog.error(TAG, "parsePackage " + apkFile + " " + e);
            return null;
        }
    }
}
