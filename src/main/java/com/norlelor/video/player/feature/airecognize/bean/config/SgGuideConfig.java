package com.norlelor.video.player.feature.airecognize.bean.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Guide settings for one sg key, with its guide items grouped by their id.
 */
public class SgGuideConfig {
    private int guideCountsOneDay;
    private int guideCountsPlayOnce;
    private int guidePerPerson;
    private int displayDurationMin;
    private int displayDurationMax;

    private final Map<String, List<GuideItemConfig>> guideItemsByKey = new HashMap<>();

    SgGuideConfig(JSONObject json) {
        // Missing counts become -1. Missing display durations become 0.
        guideCountsOneDay = json.optInt("guideCountsOneDay", -1);
        guideCountsPlayOnce = json.optInt("guideCountsPlayOnce", -1);
        guidePerPerson = json.optInt("guidePerPerson", -1);
        displayDurationMin = json.optInt("displayDurationMin");
        displayDurationMax = json.optInt("displayDurationMax");
        JSONArray jsonArray = json.optJSONArray("configs");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                GuideItemConfig guideItem = new GuideItemConfig(jsonArray.optJSONObject(i));
                // Items with an empty id are dropped. Items sharing an id are kept together in
                // array order.
                if (!TextUtils.isEmpty(guideItem.getId())) {
                    List<GuideItemConfig> configs = guideItemsByKey.get(guideItem.getId());
                    if (configs == null) {
                        configs = new ArrayList<>();
                        guideItemsByKey.put(guideItem.getId(), configs);
                    }
                    configs.add(guideItem);
                }
            }
        }
    }

    public int getGuideCountsOneDay() {
        return guideCountsOneDay;
    }

    public int getGuideCountsPlayOnce() {
        return guideCountsPlayOnce;
    }

    public int getGuidePerPerson() {
        return guidePerPerson;
    }

    public int getDisplayDurationMin() {
        return displayDurationMin;
    }

    public int getDisplayDurationMax() {
        return displayDurationMax;
    }

    /**
     * Returns a fresh copy and never null. An unknown key gives an empty list, and changes to the
     * returned list do not reach this config.
     */
    public List<GuideItemConfig> getGuideItems(String key) {
        List<GuideItemConfig> list = guideItemsByKey.get(key);
        list = list == null ? null : new ArrayList<>(list);
        return list == null ? new ArrayList<GuideItemConfig>() : list;
    }
}
