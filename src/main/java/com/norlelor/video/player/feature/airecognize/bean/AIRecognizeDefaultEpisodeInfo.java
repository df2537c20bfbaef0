package com.norlelor.video.player.feature.airecognize.bean;

import org.json.JSONObject;

public class AIRecognizeDefaultEpisodeInfo {
    private int contentType;
    private String name;
    private String qipuId;
    private String publishTime;
    private int is3D = 0;
    private long length = 0;

    public String getQipuId() {
        return this.qipuId;
    }

    public String getName() {
        return this.name;
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    public long getLength() {
        return this.length;
    }

    /**
     * A null object leaves fields unchanged. qipuId goes through optLong, so a missing key gives
     * "0". length reads the "len" key and is 0 when absent.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            this.qipuId = String.valueOf(json.optLong("qipuId"));
            this.name = json.optString("name");
            this.is3D = json.optInt("is3D");
            this.contentType = json.optInt("contentType");
            this.publishTime = json.optString("publishTime");
            this.length = json.optLong("len");
        }
    }
}
