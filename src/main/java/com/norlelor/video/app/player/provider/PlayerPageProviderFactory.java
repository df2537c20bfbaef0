package com.norlelor.video.app.player.provider;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IGalaPlayerPageProvider;

public class PlayerPageProviderFactory {
    /**
     * Returns a new provider on every call, with no caching.
     */
    public static IGalaPlayerPageProvider createPageProvider() {
        return new GalaPlayerPageProvider();
    }
}
