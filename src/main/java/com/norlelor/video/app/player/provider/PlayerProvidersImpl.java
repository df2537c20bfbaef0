package com.norlelor.video.app.player.provider;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerSdkProvider;

/**
 * Each getter delegates to the getInstance() of the matching feature-package class.
 */
public class PlayerProvidersImpl extends com.norlelor.video.lib.share.ifmanager.bussnessIF.player.provider.PlayerProviders.PlayerProvidersBase {
    @Override
    public IPlayerProvider getPlayerProvider() {
        return com.norlelor.video.app.player.feature.PlayerProviderImpl.getInstance();
    }

    @Override
    public IPlayerSdkProvider getPlayerSdkProvider() {
        return com.norlelor.video.app.player.feature.PlayerSdkProvider2.getInstance();
    }
}
