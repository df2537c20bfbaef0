package com.norlelor.video.player.feature.airecognize.bean.config;

import org.json.JSONObject;

/**
 * One guide item from an SgGuideConfig "configs" array, with its own white and black lists.
 */
public class GuideItemConfig extends ConstraintConfig {
    private String id;


    //引导项的文案配置
    private String guideContent;
    private String guideSubContent;
    private String guidePoster;
    private long startTime;
    private long endTime;


    @SuppressWarnings("ConstantConditions")
    GuideItemConfig(JSONObject json) {
        this.id = json.optString("id");
        startTime = ConfigJsonUtils.parseTimeMillis(json, "startTime");
        endTime = ConfigJsonUtils.parseTimeMillis(json, "endTime");
        guideContent = json.optString("guideContent");
        guideSubContent = json.optString("guideSubContent");
        guidePoster = json.optString("guidePoster");
        super.parse(json);
    }

    public String getId() {
        return id;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public String getGuideSubContent() {
        return guideSubContent;
    }

    public String getGuidePoster() {
        return guidePoster;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
