/*
 * Always reports build type 0, and takes the version name from the app's BuildConfig.
 */
package com.norlelor.sdk.player;

import com.norlelor.video.BuildConfig;

/**
 * What the player SDK was built as: build type 0 is the SDK built into the app, 1 the stand-alone
 * TV SDK; and its version.
 */
public class Build {
    public static int getBuildType() {
        return 0;
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
