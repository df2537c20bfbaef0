package com.norlelor.video.player.feature.airecognize.bean.config;

import org.json.JSONObject;

/**
 * 引导项的配置内容
 */
public class GuideConfig extends ConstraintConfig {
    private int guideCountsOneDay;
    private int guideCountsPlayOnce;
    private int guideTotal;
    private int guideRecogLimit;
    private int displayDurationMin;
    private int displayDurationMax;

    private String guideContent;
    private String guideSubContent;
    private String guidePoster;

    /**
     * json must be non-null because it is read directly. Missing guideCountsOneDay,
     * guideCountsPlayOnce and guideTotal become -1. Missing guideRecogLimit and display durations
     * become 0, and missing strings become empty.
     */
    GuideConfig(JSONObject json) {
        guideCountsOneDay = json.optInt("guideCountsOneDay", -1);
        guideCountsPlayOnce = json.optInt("guideCountsPlayOnce", -1);
        guideTotal = json.optInt("guideTotal", -1);
        guideRecogLimit = json.optInt("guideRecogLimit");
        displayDurationMin = json.optInt("displayDurationMin");
        displayDurationMax = json.optInt("displayDurationMax");

        guideContent = json.optString("guideContent");
        guideSubContent = json.optString("guideSubContent");
        guidePoster = json.optString("guidePoster");
        super.parse(json);
    }

    public int getGuideCountsOneDay() {
        return guideCountsOneDay;
    }

    public int getGuideCountsPlayOnce() {
        return guideCountsPlayOnce;
    }

    public int getGuideTotal() {
        return guideTotal;
    }

    public int getGuideRecogLimit() {
        return guideRecogLimit;
    }

    public int getDisplayDurationMin() {
        return displayDurationMin;
    }

    public int getDisplayDurationMax() {
        return displayDurationMax;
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
}
