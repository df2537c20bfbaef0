package com.norlelor.video.app.player.event;

import android.os.Bundle;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.listener.PlayerConfigKeys;
import com.norlelor.video.share.player.framework.IConfigProvider;

/**
 * Single-movie loop is kept in the Bundle passed in, so anyone holding that Bundle sees changes to
 * it. The other flags live only in this instance.
 */
public final class PlayerConfigProvider implements IConfigProvider {
    private final PlayerConfig playerProfile;
    /**
     * Volatile, so a UUID set on one thread is seen by readers on other threads. The other fields
     * have no such guarantee.
     */
    private volatile String perfPlayUuid;
    private boolean open4kForSingPlay = false;
    private boolean skipFrontAd = false;
    private boolean openMaxView = false;
    private ScreenMode screenMode;

    private final Bundle bundle;

    public PlayerConfigProvider(Bundle bundle, PlayerConfig playerProfile) {
        this.bundle = bundle;
        this.playerProfile = playerProfile;
    }

    @Override
    public PlayerConfig getPlayerProfile() {
        return playerProfile;
    }

    @Override
    public boolean isSingleMovieLoop() {
        // Bundle.getBoolean returns false when the key was never set.
        return bundle.getBoolean(PlayerConfigKeys.SINGLE_VIDEO_LOOP_KEY);
    }

    @Override
    public void setSingleMovieLoop(boolean loop) {
        bundle.putBoolean(PlayerConfigKeys.SINGLE_VIDEO_LOOP_KEY, loop);
    }

    @Override
    public String getPerfPlayUUID() {
        return perfPlayUuid;
    }

    @Override
    public void setPerfPlayUUID(String perfPlayUUID) {
        this.perfPlayUuid = perfPlayUUID;
    }

    @Override
    public boolean isOpen4kForSingPlay() {
        return open4kForSingPlay;
    }

    @Override
    public void setOpen4kForSingPlay(boolean open4kForSingPlay) {
        this.open4kForSingPlay = open4kForSingPlay;
    }

    @Override
    public boolean isSkipFrontAd() {
        return skipFrontAd;
    }

    @Override
    public void setSkipFrontAd(boolean skipFrontAd) {
        this.skipFrontAd = skipFrontAd;
    }

    @Override
    public void setOpenMaxView(boolean openMaxView) {
        this.openMaxView = openMaxView;
    }

    @Override
    public boolean isOpenMaxView() {
        return openMaxView;
    }

    @Override
    public void setScreenStatus(ScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    @Override
    public ScreenMode getScreenStatus() {
        return screenMode;
    }
}
