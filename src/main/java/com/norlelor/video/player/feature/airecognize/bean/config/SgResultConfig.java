package com.norlelor.video.player.feature.airecognize.bean.config;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import org.json.JSONObject;

/**
 * One result entry under an sgRecognizeConfig key, indexed by id. Unlike the guide configs, it has
 * no white or black lists.
 */
public class SgResultConfig {
    private static final String TAG = "AIRecognizeSgResultConfig";

    private String id;
    private String qrUrl;
    private String qrContent;
    private long startTime;
    private long endTime;

    private String longName;
    private String desc;
    private String pic;
    private String background;


    @SuppressWarnings("ConstantConditions")
    SgResultConfig(JSONObject json) {
        {
            LogUtils.d(TAG, json);
        }
        this.id = json.optString("id");
        qrUrl = json.optString("qrUrl");
        qrContent = json.optString("qrContent");
        startTime = ConfigJsonUtils.parseTimeMillis(json, "startTime");
        endTime = ConfigJsonUtils.parseTimeMillis(json, "endTime");
        longName = json.optString("longName");
        desc = json.optString("desc");
        pic = json.optString("pic");
        background = json.optString("background");
    }

    public String getId() {
        return id;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getQrContent() {
        return qrContent;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLongName() {
        return longName;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public String getBackground() {
        return background;
    }

    @Override
    public String toString() {
        return "AIRecognizeSgRecognizeConfig{" +
                "id=" + id +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
