package com.norlelor.video.app.player.opext;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.app.iptv.IptvStateHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class OpextManager
{
    /**
     * Reports IptvStateHelper's paused-playback state; no separate opext switch is kept here.
     */
    public static boolean isOpextEnabled() {
        return IptvStateHelper.isPlaybackPaused();
    }
    
    /**
     * Passes the parameter straight to IptvStateHelper without checking it.
     */
    public static void applyOpextParams(final Parameter opextParameter) {
        LogUtils.d("player/OpextManager", "applyOpextPlayerParams()");
        IptvStateHelper.applyParameter(opextParameter);
    }
}
