package com.norlelor.video.app.player.maxview;

import android.os.Bundle;

import com.norlelor.video.share.player.framework.IPlayerManager;

public class MaxViewUtils {
    public MaxViewUtils() {
    }

    /**
     * Enter is operation 1017 and exit is 1018, both with no parameters.
     */
    public static void enterMaxView(IPlayerManager playerManager) {
        playerManager.invokeOperation(1017, null);
    }

    public static void exitMaxView(IPlayerManager playerManager) {
        playerManager.invokeOperation(1018, null);
    }

    /**
     * Returns false when the key is absent. args must not be null.
     */
    public static boolean needOpenMaxView(Bundle args) {
        return args.getBoolean("need_player_to_open_maxview", false);
    }
}
