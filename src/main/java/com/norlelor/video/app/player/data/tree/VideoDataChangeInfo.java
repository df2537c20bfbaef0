package com.norlelor.video.app.player.data.tree;

/**
 * Wraps one video item with a flag saying whether the playlist changed along with it. The item is
 * fixed at construction, but the flag can be set later.
 */
public class VideoDataChangeInfo {
    private static final String TAG = "Player/Lib/Data/VideoDataChangeInfo";
    private final VideoItem2 mData;
    public boolean playlistChanged;

    public VideoDataChangeInfo(VideoItem2 data) {
        this.mData = data;
    }

    public VideoItem2 getData() {
        return this.mData;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append(" ").append(this.mData).append(", playlistChanged=").append(this.playlistChanged);
        return sb.toString();
    }
}
