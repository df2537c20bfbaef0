package com.norlelor.video.pluginconfig;

import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * filter min support version for plugin
 */

public class PluginLocalPolicy {

    /**
     * Maps package name to its registered minimum. There is one value per package.
     */
    private static Map<String,String> sMinSupportVersionVersions = new HashMap<>();
    private static final String TAG = "PluginLocalPolicy";

    /**
     * set min support version for plugin
     */
    public static void registerMinSupportVersion(String pkgName, String minSupportVersion) {
        // A null or empty package name is ignored. Registering the same package again replaces the
        // earlier minimum, and a null minimum is stored as given.
        if (!TextUtils.isEmpty(pkgName)) {
            sMinSupportVersionVersions.put(pkgName, minSupportVersion);
        }
    }

    /**
     * check min support version for plugin
     */
    public static boolean isSupportVersion(String pkgName, String version,
                                        String minSupportVersion) {
        boolean isSupport = false;
        // Without a package name or version nothing can be compared, so the answer is "not
        // supported".
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(version)) {
            PluginDebugLog.log(TAG, "pkgName is null or version is null");
            return false;
        }

        // version must not be lower than the requested min support version
        if (!TextUtils.isEmpty(minSupportVersion)) {
            isSupport = PluginVersion.comparePluginVersion(version, minSupportVersion) >= 0;
        } else {
            isSupport = true;
        }

        // version must also not be lower than the locally registered min support version
        if (sMinSupportVersionVersions.containsKey(pkgName)) {
            // This may be null if null was registered. It goes to comparePluginVersion unchanged.
            String localMinSupportVersion = sMinSupportVersionVersions.get(pkgName);
            isSupport = isSupport && (PluginVersion.comparePluginVersion(version, localMinSupportVersion) >= 0);
        } else {
            // Logged only when no local minimum exists for the package.
            PluginDebugLog.formatLog(TAG, "Plugin : %s, version : %s, is supported or not : %b", pkgName, version, isSupport);
        }

        return isSupport;
    }
}
