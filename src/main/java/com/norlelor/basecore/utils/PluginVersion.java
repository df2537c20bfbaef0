package com.norlelor.basecore.utils;

import android.text.TextUtils;

/**
 * Utils used for comparing plugin versions.
 */
public class PluginVersion {
    private static final String TAG = "PluginVersion";

    private static final String SEPARATOR_BOUNDARY = "-";

    /**
     * Reduces the result to -1, 0 or 1.
     */
    public static int versionCompare(String version1, String version2) {
        int result = comparePluginVersion(version1, version2);

        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * compare plugin version.
     * 
     * 比较Version版本号
     * @param version1
     *            version1
     * @param version2
     *            version2
     * @return version1>version2返回正数，version1<version2返回负数，version1==version2返回0
     */
    public static int comparePluginVersion(String version1, String version2) {
        // Equal strings, both null included, compare as 0.
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }

        // A null or empty version sorts below any other.
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }

        String[] ver1 = version1.split("\\.");
        String[] ver2 = version2.split("\\.");

        // split drops trailing empty strings, so "..." gives length 0.
        if (ver1.length == 0) {
            return -1;
        }
        if (ver2.length == 0) {
            return 1;
        }

        try {
            for (int i = 0; i < ver1.length; i++) {
                // If version1 has more parts and the shared prefix is equal, it is greater:
                // "1.2.3" vs "1.2" gives 1.
                if (ver2.length < i+1) {
                    return 1;
                }

                int num1 = Integer.valueOf(ver1[i]);
                int num2 = Integer.valueOf(ver2[i]);

                if (num1 != num2) {
                    // Returns the difference: "1.5" vs "1.2" gives 3.
                    return num1 - num2;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Also reached when version1 matches a prefix of version2 ("1.2" vs "1.2.3"), when all
        // parts are numerically equal but the strings differ ("1.02" vs "1.2"), or when a part is
        // not a number.
        return -1;
    }

    /**
     * is support version.
     * @param pluginName
     *            plugin name
     * @param pluginVersion
     *            version
     * @param supportVer
     *            support version
     * @return is supported
     */
    public static boolean isSupportVersion(String pluginName, String pluginVersion, String supportVer) {
        boolean isSupport = false;

        if (!TextUtils.isEmpty(pluginName) && !TextUtils.isEmpty(pluginVersion)) {
            if (TextUtils.isEmpty(supportVer)) {
                isSupport = true;
            } else {
                String[] pluginVer = pluginVersion.split("\\.");
                String[] supportVerParts = supportVer.split("\\.");

                if (pluginVer != null && pluginVer.length == 4) {
                    pluginVersion = pluginVer[0] + "." + pluginVer[1] + "." + pluginVer[3];
                }

                if (supportVerParts != null && supportVerParts.length == 4) {
                    supportVer = supportVerParts[0] + "." + supportVerParts[1] + "." + supportVerParts[3];
                }

                int result = comparePluginVersion(pluginVersion, supportVer);

                // An empty supportVer means there is no minimum; otherwise pluginVersion must be
                // at least supportVer.
                if (result >= 0) {
                    isSupport = true;
                }
            }

            PluginDebugLog.formatLog(TAG, "Plugin: %s, PluginVersion:%s, MinVersion:%s, is support or not: %s",
                    pluginName, pluginVersion, supportVer, isSupport);
        } else {
            PluginDebugLog.log(TAG, "packageName or pluginVersion is null");
        }

        return isSupport;
    }

    /**
     * check plugin versions.
     *
     * @param range
     *            range
     * @param version
     *            version
     * @return if can load
     */
    public static boolean checkVersions(String range, String version) {
        boolean canLoad = true;
        // An empty range rejects every version.
        if (TextUtils.isEmpty(range)) {
            canLoad = false;
        } else {
            if (!range.contains(SEPARATOR_BOUNDARY)) {
                // Without "-" the range must equal the version exactly.
                canLoad = TextUtils.equals(range, version);
            } else {
                String[] versions = range.split(SEPARATOR_BOUNDARY);
                // An empty side skips its bound: "1.0-" splits to one element. A range of just "-"
                // splits to nothing and allows any version.
                if (versions.length != 0) {
                    if (!TextUtils.isEmpty(versions[0])
                            && (versionCompare(versions[0], version) > 0)) {
                        canLoad = false;
                    } else if ((versions.length > 1) && !TextUtils.isEmpty(versions[1])
                            && (versionCompare(versions[1], version) < 0)) {
                        canLoad = false;
                    }
                }
            }
        }
        return canLoad;
    }
}
