package com.norlelor.video.lib.share.ngiantad;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Thin wrappers that read player capabilities from the player config provider and log each result
 * on every call.
 */
public class NewGiantAdHelper {
    public static boolean isVolumeSettable() {
        // Queried afresh on each call; the result is not cached.
        boolean isSupportSetVolume = GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().toggleActive(false);
        LogUtils.i("NewGiantAdHelper", new Object[]{"isSupportSetVolume =", Boolean.valueOf(isSupportSetVolume)});
        return isSupportSetVolume;
    }

    public static boolean isSpotLightPlayable() {
        boolean isSupportSpotLightVideoPlay = GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().applyMode(false);
        LogUtils.i("NewGiantAdHelper", new Object[]{"isSupportSpotLightVideoPlay =", Boolean.valueOf(isSupportSpotLightVideoPlay)});
        return isSupportSpotLightVideoPlay;
    }
}
