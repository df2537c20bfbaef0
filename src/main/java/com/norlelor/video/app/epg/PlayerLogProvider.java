package com.norlelor.video.app.epg;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * All three getters synchronize on the class, so a slow getLog call holds up the other levels.
 */
public class PlayerLogProvider {
    /**
     * Returns "" when the player is not ready or getLog throws; the exception is only printed.
     */
    public static synchronized String getPumaLogLevel1() {
        String playerLog = "";
        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
            try {
                playerLog = GetInterfaceTools.getPlayerProvider().getLog(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d("GalaPlayerLogProvider", "getPumaLog():\n", playerLog);
            }
        }
        return playerLog;
    }

    public static synchronized String getPumaLogLevel2() {
        String playerLog = "";
        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
            try {
                playerLog = GetInterfaceTools.getPlayerProvider().getLog(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d("GalaPlayerLogProvider", "getPumaLog():\n", playerLog);
            }
        }
        return playerLog;
    }

    /**
     * Same as levels 1 and 2, except the result is not written to the debug log.
     */
    public static synchronized String getPumaLogLevel3() {
        String playerLog = "";
        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
            try {
                playerLog = GetInterfaceTools.getPlayerProvider().getLog(3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return playerLog;
    }
}
