package com.norlelor.video.app.epg;

import com.norlelor.video.lib.share.utils.DebugFlags;

public class BuildFlags {
    public static final boolean sharedDebugFlag = DebugFlags.DEBUG_LOG_ENABLED;
    public static final boolean enabled;

    static {
        // Assigned in a static block, so enabled is not a compile-time constant. Callers read it
        // at run time instead of having it inlined.
        enabled = true;
    }
}
