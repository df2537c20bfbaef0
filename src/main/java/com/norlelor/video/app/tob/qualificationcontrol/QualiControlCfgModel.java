package com.norlelor.video.app.tob.qualificationcontrol;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Per-device feature switches, filled by fastjson from the JSON keys below. Every value is kept as
 * raw text. QualiControlDataProvider.parseSwitch treats only "true" (any case) as on, so null, a
 * missing key, "1" or "yes" all count as off.
 */
public class QualiControlCfgModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "QualiControlCfgModel";
    @JSONField(name = "support_homepage_play")
    private String supportHomepagePlay; //是否支持进首页播放
    @JSONField(name = "support_back_to_homepage")
    private String supportBackToHomepage; //是否支持退出到首页
    @JSONField(name = "support_filter_java_and_native_crash")
    private String supportfilterJavaAndNativeCrash; //是否支持过滤 java 和native crash
    /**
     * The JSON key must match the server's key exactly, spelling included.
     */
    @JSONField(name = "support_gaint_ad")
    private String supportGaintAd; //是否支持 gaint ad
    @JSONField(name = "support_gif")
    private String supportGif;//是否支持 gif 图

    public String getSupportHomepagePlay() {
        return supportHomepagePlay;
    }

    public void setSupportHomepagePlay(String supportHomepagePlay) {
        this.supportHomepagePlay = supportHomepagePlay;
    }

    public String getSupportBackToHomepage() {
        return supportBackToHomepage;
    }

    public void setSupportBackToHomepage(String supportBackToHomepage) {
        this.supportBackToHomepage = supportBackToHomepage;
    }

    public String getSupportfilterJavaAndNativeCrash() {
        return supportfilterJavaAndNativeCrash;
    }

    public void setSupportfilterJavaAndNativeCrash(String supportfilterJavaAndNativeCrash) {
        this.supportfilterJavaAndNativeCrash = supportfilterJavaAndNativeCrash;
    }

    public String getSupportGaintAd() {
        return supportGaintAd;
    }

    public void setSupportGaintAd(String supportGaintAd) {
        this.supportGaintAd = supportGaintAd;
    }

    public String getSupportGif() {
        return supportGif;
    }

    public void setSupportGif(String supportGif) {
        this.supportGif = supportGif;
    }

    /**
     * Used only for logging the matched device config.
     */
    @Override
    public String toString() {
        return "QualiControlCfgModel{" +
                "supportHomepagePlay='" + supportHomepagePlay + '\'' +
                ", supportBackToHomepage='" + supportBackToHomepage + '\'' +
                ", supportfilterJavaAndNativeCrash='" + supportfilterJavaAndNativeCrash + '\'' +
                ", supportGaintAd='" + supportGaintAd + '\'' +
                ", supportGif='" + supportGif + '\'' +
                '}';
    }
}
