package com.norlelor.video.app.epg.debug;

import com.norlelor.video.app.epg.BuildConfig;

/**
 * Whether this is a debug build of the epg module.
 */
public class DebugConfig {
    public static boolean isDebugVersion() {
        return BuildConfig.DEBUG;
    }
}
