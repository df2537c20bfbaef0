package com.norlelor.video.app.player.feature;

import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerNameProvider;

/**
 * Reports the player SDK's current event id as this provider's name.
 */
public class UniPlayerHelper implements PlayerNameProvider {
    private static UniPlayerHelper instance;

    /**
     * Created on first call and reused afterwards.
     */
    public static UniPlayerHelper getInstance() {
        if (instance == null) {
            instance = new UniPlayerHelper();
        }
        return instance;
    }

    @Override
    public String getName() {
        return UniPlayerSdk.getInstance().getCurrentEventId();
    }
}
