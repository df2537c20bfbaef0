package com.norlelor.video.app.player.data.provider;

import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

/**
 * Immutable value holder for the result of a switch. Old and new types stay null unless the
 * three-argument constructor is used.
 */
public class VideoSwitchInfo implements IVideoSwitchInfo {
    private boolean mPlaylistChanged;
    private VideoSource mOldType;
    private VideoSource mNewType;

    public VideoSwitchInfo() {}

    /**
     * Leaves both types null. Callers of oldType() and newType() must handle null.
     */
    public VideoSwitchInfo(boolean playlistChanged) {
        mPlaylistChanged = playlistChanged;
    }

    public VideoSwitchInfo(boolean playlistChanged, VideoSource oldType, VideoSource newType) {
        mPlaylistChanged = playlistChanged;
        mOldType = oldType;
        mNewType = newType;
    }

    @Override
     public boolean playlistChanged() {
        return mPlaylistChanged;
    }

    @Override
     public VideoSource oldType() {
        return mOldType;
    }

    @Override
     public VideoSource newType() {
        return mNewType;
    }

    @Override
     public String toString() {
        return "SwitchInfo: " + "playlistChanged=" + mPlaylistChanged + ", oldType=" + mOldType + ", newType=" + mNewType;
    }
}
