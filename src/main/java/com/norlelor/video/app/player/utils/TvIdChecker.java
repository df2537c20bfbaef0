package com.norlelor.video.app.player.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

public class TvIdChecker {
    /**
     * Valid only when non-empty and parsing to a positive number; the -1 fallback and zero both
     * fail.
     */
    public static boolean isValidTvId(String tvId) {
        boolean result = false;
        if (!StringUtils.isEmpty(tvId) && StringUtils.parse(tvId, -1L) > 0L) {
            result = true;
        }
        LogUtils.d("Player/Lib/Data/VideoChecker", "isValidTvId(" + tvId + ") return " + result);
        return result;
    }
}
