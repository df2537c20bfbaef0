package com.norlelor.video.app.epg.giantad;

import android.graphics.Bitmap;

import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.GiantScreenAdContract;
import com.norvabex.ads.CupidAd;

import java.io.Serializable;

/***
 * <p>类的功能说明：大屏广告、背景图、透明遮罩等数据 </p>
 */
public class GiantScreenAdModel implements Serializable {
    /**
     * The ad type is fixed at construction. isAdVideo depends on it.
     */
    public final GiantScreenAdContract.GiantScreenAdType giantAdType;

    public String gTvUrl;
    public String isMute;
    public int resumeTime = 0;
    public int duration;
    public Bitmap lastFrameBitmap;

    public long prepareTime;
    public Bitmap showBitmap;

    public String title; // 标题

    public String imageUrl;
    public boolean needAdBadge;
    public int adId;
    public CupidAd ad;

    public GiantScreenAdJumpModel jumpModel;

    /***构造函数
     * @param giantAdType 广告类别
     */
    public GiantScreenAdModel(GiantScreenAdContract.GiantScreenAdType giantAdType) {
        this.giantAdType = giantAdType;
    }


    /***
     * 视频大屏广告是否支持创建广告
     * @return true: 支持
     */
    public boolean isAdVideo() {
        // A VIDEO ad only counts as a video ad when the build supports small-window play.
        // Otherwise this returns false even for the VIDEO type.
        return (this.giantAdType == GiantScreenAdContract.GiantScreenAdType.VIDEO && Project.getInstance().getBuild().isSupportSmallWindowPlay());
    }


    /***
     * 用于测试的假数据
     */
    public static GiantScreenAdModel testModel() {
        // Sample VIDEO ad with a video URL, an image URL and the ad badge on. jumpModel is left
        // null and resumeTime stays 0.
        GiantScreenAdModel model = new GiantScreenAdModel(GiantScreenAdContract.GiantScreenAdType.VIDEO);
        model.duration = 15;
        model.gTvUrl = "http://video.example/videos/other/20160414/15/66/70875d8ac11d6a9070acd34a26bcf2cf.mp4?pv=0.2";
        model.imageUrl = "http://pic.example/common/20160511/7c416bba30194c90996eed6aa140996d.jpg";
        model.needAdBadge = true;

        return model;
    }
}
