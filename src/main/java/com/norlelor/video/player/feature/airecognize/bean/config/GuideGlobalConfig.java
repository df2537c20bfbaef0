package com.norlelor.video.player.feature.airecognize.bean.config;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import org.json.JSONObject;

/**
 * Guide settings shared by all guide types, plus its own white and black lists.
 */
public final class GuideGlobalConfig extends ConstraintConfig {
    private static final String TAG = "AIRecognizeGuideGlobalConfig";

    private int recogLimitExpDays = Integer.MAX_VALUE;
    private int simulateDays;
    private int guideCountsOneDay = 5;
    //默认不限制
    private int guideCountsPlayOnce = Integer.MAX_VALUE;
    private float guideDuration = 0.15f;

    @Override
    public void parse(JSONObject json) {
        LogUtils.d(TAG, "parse ", json);
        // With a json present, missing keys set recogLimitExpDays, simulateDays and
        // guideCountsOneDay to 0 and guideDuration to 0.0, not to the initial field values. Only
        // guideCountsPlayOnce falls back to Integer.MAX_VALUE.
        if (json != null) {
            recogLimitExpDays = json.optInt("recogLimitExpDays");
            simulateDays = json.optInt("simulateDays");
            guideCountsOneDay = json.optInt("guideCountsOneDay");
            guideCountsPlayOnce = json.optInt("guideCountsPlayOnce", Integer.MAX_VALUE);
            guideDuration = (float) json.optDouble("guideDuration", 0.0);
            super.parse(json);
        } else {
            LogUtils.w(TAG, "parse global is null");
        }
    }


    public synchronized int getRecogLimitExpDays() {
        return recogLimitExpDays;
    }

    public synchronized int getSimulateDays() {
        return simulateDays;
    }

    public synchronized int getGuideCountsOneDay() {
        return guideCountsOneDay;
    }

    public synchronized int getGuideCountsPlayOnce() {
        return guideCountsPlayOnce;
    }

    public synchronized float getGuideDuration() {
        return guideDuration;
    }
}
