package com.norlelor.video.app.player.aiwatch.bean;

import com.norlelor.tvapi.tv3.result.model.EPGData;

public class AIWatchVideoItem {
    private EPGData mEpgData;

    enum VideoPlayState {
        NONE,
        PREPARING,
        PLAYING,
        FINISHED,
        ERROR
    }

    @Override
    public String toString() {
        // Prints the album form of the EPG data rather than the EPGData object itself.
        if (this.mEpgData == null) {
            return "null";
        }
        return this.mEpgData.toAlbum().toString();
    }
}
