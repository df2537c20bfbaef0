package com.norlelor.video.share.player.framework;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;

/**
 * Player settings reached via OverlayContext.getConfigProvider. Each setter pairs with the getter
 * of the same name.
 */
public interface IConfigProvider {
    String getPerfPlayUUID();

    PlayerConfig getPlayerProfile();

    ScreenMode getScreenStatus();

    boolean isOpen4kForSingPlay();

    boolean isOpenMaxView();

    boolean isSingleMovieLoop();

    boolean isSkipFrontAd();

    void setOpen4kForSingPlay(boolean open);

    void setOpenMaxView(boolean open);

    void setPerfPlayUUID(String uuid);

    void setScreenStatus(ScreenMode screenMode);

    void setSingleMovieLoop(boolean loop);

    void setSkipFrontAd(boolean skip);
}
