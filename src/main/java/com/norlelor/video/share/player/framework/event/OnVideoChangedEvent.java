package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * The event to notify player that it has changed the current video with the new video.
 */
public final class OnVideoChangedEvent {
    private final IVideo video;
    /**
     * True when the change also created a new playlist.
     */
    private final boolean playlistChanged;
    /**
     * Both source types are stored exactly as passed, with no check between them.
     */
    private final VideoSource oldType;
    private final VideoSource newType;

    /**
     * Construct a OnVideoChangedEvent.
     * 
     * @param video - the new video.
     * @param playlistChanged - true means a new playlist is created.
     * @param oldType - the old source type of player's video.
     * @param newType - the new source type of player's video.
     */
    public OnVideoChangedEvent(IVideo video, boolean playlistChanged, VideoSource oldType,
            VideoSource newType) {
        this.video = video;
        this.playlistChanged = playlistChanged;
        this.oldType = oldType;
        this.newType = newType;
    }

    /**
     * Return the new video.
     * 
     * @return a valid value on success, otherwise null.
     */
    public IVideo getVideo() {
        return video;
    }

    /**
     * Return whether the playlist had been changed.
     * 
     * @return true means a new playlist is created.
     */
    public boolean isPlaylistChanged() {
        return playlistChanged;
    }

    /**
     * Return the old type of player's video.
     * 
     * @return the old type of player's video.
     */
    public VideoSource getOldType() {
        return oldType;
    }

    /**
     * Return the new type of player's video.
     * 
     * @return the new type of player's video.
     */
    public VideoSource getNewType() {
        return newType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OnVideoChangedEvent").append("{");
        // toStringBrief keeps the log line short. The video is dereferenced here, so toString
        // expects a non-null video.
        sb.append("video=").append(video.toStringBrief());
        sb.append(", playlistChanged=").append(playlistChanged);
        sb.append(", oldType=").append(oldType);
        sb.append(", newType=").append(newType);
        return sb.toString();
    }
}
