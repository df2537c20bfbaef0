/*
 * Both helpers go straight to system properties and the log and keep no state of their own.
 * getValue returns the raw property text or null, and logEpisodes hands the list on to
 * printEpgList.
 */
package com.norlelor.video.app.albumdetail.utils.epg;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

/**
 * Debug aids of the detail episode loaders: an override that keeps the album as launched (null,
 * so fetched albums apply, unless the debug.detail.album system property is set) and episode
 * list logging.
 */
public class DebugFlags {
    private static final String TAG = "DetailDebug";

    public static String getValue() {
        return System.getProperty("debug.detail.album");
    }

    public static void logEpisodes(List<EPGData> episodes) {
        printEpgList(episodes);
    }

    public static void printEpgList(List<EPGData> episodes) {
        // Nothing is logged while LogUtils.mIsDebug is off or when the list is null; otherwise
        // each episode gives one line with its order, qipu id and name.
        if (LogUtils.mIsDebug && episodes != null) {
            for (EPGData epg : episodes) {
                LogUtils.d(TAG, "episode order=" + epg.order + ", qipuId=" + epg.qipuId + ", name=" + epg.name);
            }
        }
    }
}
