package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;

public interface OnAIProgramChangeListener {

    enum Type {
        USER_SWITCH_CHANNEL, // user switched channel
        USER_PLAY_NEXT, // user switched to the next video
        USER_PLAY_PREV, // user switched to the previous video
        AUTO_PLAY_NEXT, // switched to the next video automatically
        DIS_LIKE, // user dislikes current video
        NO_ACTION, // no video switch
        ALBUM_AUTO_PLAY_NEXT, // switched to the next video automatically in album
    }

    void onProgramChanged(Type type, IAIWatchVideo displayedVideo);

    /**
     * Overload that reports only the change type, without a displayed video.
     */
    void onProgramChanged(Type type);
}
