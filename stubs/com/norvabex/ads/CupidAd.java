package com.norvabex.ads;

import com.norvabex.ads.constants.ClickThroughType;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the ad SDK (outside this project): an ad scheduled in a slot, read from the map it
 * is made of (keys "adId", "creativeType", "templateType", "creativeObject", "clickThroughType",
 * "clickThroughUrl", "orderItemEndTime", "resumeTime", "dspName", "colorFilterConfig"); a missing
 * key reads as 0, null or empty.
 */
public class CupidAd {
    private final Map<String, Object> data;
    private final boolean videoAd;

    public CupidAd(Map<String, Object> data, boolean videoAd) {
        this.data = data != null ? data : Collections.<String, Object>emptyMap();
        this.videoAd = videoAd;
    }

    public int getAdId() {
        Object value = data.get("adId");
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getCreativeType() {
        return (String) data.get("creativeType");
    }

    public String getTemplateType() {
        return (String) data.get("templateType");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCreativeObject() {
        return (Map<String, Object>) data.get("creativeObject");
    }

    public ClickThroughType getClickThroughType() {
        return (ClickThroughType) data.get("clickThroughType");
    }

    public String getClickThroughUrl() {
        return (String) data.get("clickThroughUrl");
    }

    public long getOrderItemEndTime() {
        Object value = data.get("orderItemEndTime");
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public int getResumeTime() {
        Object value = data.get("resumeTime");
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getDspName() {
        return (String) data.get("dspName");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getColorFilterConfig() {
        return (Map<String, Object>) data.get("colorFilterConfig");
    }

    public boolean isVideoAd() {
        return videoAd;
    }
}
