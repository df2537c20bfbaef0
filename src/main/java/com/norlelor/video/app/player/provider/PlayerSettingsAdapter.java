package com.norlelor.video.app.player.provider;

import com.norlelor.video.app.player.prefs.AiWatchPrefs;
import com.norlelor.video.app.player.prefs.CarouselPrefs;
import com.norlelor.video.app.player.prefs.PlayerPrefs;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerSettings;

/**
 * Each method reads or writes exactly one stored preference. These pairs share one:
 * setMode/getMode, setPaused/isHidden, setMuted/isPaused and setLocked/isMuted.
 */
public class PlayerSettingsAdapter implements IPlayerSettings {
    @Override
    public boolean isActive() {
        // Inverts a flag read with default false, so an unset preference reports active.
        return !PlayerPrefs.getInstance().getVod4KH211(false);
    }

    @Override
    public boolean toggleActive(boolean isEnabled) {
        return PlayerPrefs.getInstance().getSupportMediaPlayerSetVolume(isEnabled);
    }

    @Override
    public boolean applyMode(boolean isAutoMode) {
        return PlayerPrefs.getInstance().getSupportSpotlight(isAutoMode);
    }

    @Override
    public void setHidden(boolean isHidden) {
        CarouselPrefs.setCarouselHintShown(isHidden);
    }

    @Override
    public void setMode(int displayMode) {
        AiWatchPrefs.setGuideTimes(displayMode);
    }

    @Override
    public int getMode() {
        return AiWatchPrefs.getGuideTimes();
    }

    @Override
    public void setPaused(boolean isPaused) {
        AiWatchPrefs.setFirstShowGuide(isPaused);
    }

    @Override
    public boolean isHidden() {
        return AiWatchPrefs.getFirstShowGuide();
    }

    @Override
    public void setMuted(boolean isMuted) {
        AiWatchPrefs.setFirstAiwatchVideo(isMuted);
    }

    @Override
    public boolean isPaused() {
        return AiWatchPrefs.getFirstAiwatchVideo();
    }

    @Override
    public boolean isMuted() {
        return PlayerSettings.isStoryLineGuideShow();
    }

    @Override
    public void setLocked(boolean isLocked) {
        PlayerSettings.setStoryLineGuideShow(isLocked);
    }
}
