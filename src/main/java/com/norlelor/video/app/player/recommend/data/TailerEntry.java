package com.norlelor.video.app.player.recommend.data;

/**
 * One tvId paired with its tailer time, read from the "inter_recom_data" preference.
 */
public class TailerEntry {
    private String tvId;
    private int tailerTime;

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public int getTailerTime() {
        return tailerTime;
    }

    public void setTailerTime(int tailerTime) {
        this.tailerTime = tailerTime;
    }
}
