package com.norlelor.video.player.feature.airecognize.bean.config;

import org.json.JSONObject;

/**
 * One campaign entry from the "configs" array under "campaigns". It also carries its own white and
 * black lists.
 */
public class CampaignConfig extends ConstraintConfig {
    private String url;
    private String cardBgUrl;
    private String tabTitle;
    private String cardTitle;
    private String enterTip;

    @SuppressWarnings("ConstantConditions")
    CampaignConfig(JSONObject json) {
        this.url = json.optString("url");
        this.cardBgUrl = json.optString("cardBgUrl");
        this.tabTitle = json.optString("tabTitle");
        this.cardTitle = json.optString("cardTitle");
        this.enterTip = json.optString("enterTip");
        super.parse(json);
    }

    public String getUrl() {
        return url;
    }

    public String getCardBgUrl() {
        return cardBgUrl;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getEnterTip() {
        return enterTip;
    }
}
