package com.norlelor.video.app.player.aiwatch.bean;

import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * Holds the default station id, title and EPG data. The values are set only in the constructor,
 * and the given EPGData reference is stored as is.
 */
public class AIWatchDefaultParam {
    private EPGData mDefaultEpgData;
    private long mDefaultStationId;
    private String mDefaultStationTitle;

    public AIWatchDefaultParam(long stationId, String stationTitle, EPGData epgData) {
        this.mDefaultStationId = stationId;
        this.mDefaultStationTitle = stationTitle;
        this.mDefaultEpgData = epgData;
    }

    public long getStationId() {
        return this.mDefaultStationId;
    }

    public String getStationTitle() {
        return this.mDefaultStationTitle;
    }

    public EPGData getEpgData() {
        return this.mDefaultEpgData;
    }

    @Override
    public String toString() {
        // The station title is wrapped in single quotes in the output.
        return "AIWatchDefaultParam{mDefaultStationId=" + this.mDefaultStationId + ", mDefaultStationTitle='" + this.mDefaultStationTitle + '\'' + ", mDefaultEpgData=" + this.mDefaultEpgData + '}';
    }
}
