package com.norlelor.video.app.epg.newgiantad;

import android.graphics.Bitmap;

import com.norlelor.video.lib.share.project.Project;
import com.norvabex.ads.CupidAd;

import java.io.Serializable;
import java.security.InvalidParameterException;

public class NewGiantAdData implements Serializable {
    public static final int DISPLAY_NEW = 1;
    public static final int DISPLAY_OLD = 0;
    public static final int DISPLAY_SPOT_LIGHT = 2;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public final int type;
    public int adId;
    public CupidAd ad;
    public Bitmap coverBitmap;
    public int displayType;
    public String gTvUrl;
    public String imageUrl;

    public NewGiantScreenAdJumpModel jumpModel;
    public boolean needAdBadge;
    public int playDuration;
    public int playType;
    public int startTime;
    public String title;
    public boolean supportVideo = true;
    public String buttonTitle = "";
    public int resumeTime = 0;
    public boolean needResumePlay = false;
    public long prepareTime = 0;

    public NewGiantAdData(int type) {
        // Only TYPE_IMAGE (0) or TYPE_VIDEO (1) is accepted. Any other value throws
        // InvalidParameterException, so the final type is always one of the two.
        if (type != 0 && type != 1) {
            throw new InvalidParameterException("AdData type must be 0 or 1");
        }
        this.type = type;
    }

    /**
     * False when no jump model is set, or when its type is NONE.
     */
    public boolean canJump() {
        return this.jumpModel != null && this.jumpModel.mJumpType != NewGiantAdContract.JumpType.NONE;
    }

    /**
     * Builds an image ad (type 0) with fixed URLs and a DEFAULT jump. supportVideo follows the
     * build's small-window play support, but isVideoAd stays false for type 0 whatever it is.
     */
    public static NewGiantAdData createTestData() {
        NewGiantAdData data = new NewGiantAdData(0);
        data.supportVideo = Project.getInstance().getBuild().isSupportSmallWindowPlay();
        data.gTvUrl = "http://203.0.113.8/videos/other/20190513/8a/04/c707db284dea58110a53765f16360c77.mp4?dis_k=25237333f562dd43a55f8b32f70117c94&dis_t=1569390942&dis_dz=CNC-Media&dis_st=46&src=media.example&dis_hit=0&uuid=ca6c0ef0-5d8b015e-1fc&pv=0.2&z=beijing3_cnc&abs_speed=10000";
        data.imageUrl = "http://pic0.images.example/common/20160511/7c416bba30194c90996eed6aa140996d.jpg";
        data.title = "广告测试标题";
        // 1 is DISPLAY_NEW.
        data.displayType = 1;
        data.playType = 2;
        data.playDuration = 15;
        data.buttonTitle = "了解详情";
        data.ad = new CupidAd(null, false);
        NewGiantScreenAdJumpModel model = new NewGiantScreenAdJumpModel();
        model.mClickThroughInfo = "http://cms.portal.example/common/tv/vip/memberpackage.html#/commonVip";
        model.mDefault = "http://cms.portal.example/common/tv/vip/memberpackage.html#/commonVip";
        model.mJumpType = NewGiantAdContract.JumpType.DEFAULT;
        data.jumpModel = model;
        return data;
    }

    /**
     * supportVideo defaults to true, so a type-1 ad counts as video unless the flag is cleared.
     */
    public boolean isVideoAd() {
        return this.type == 1 && this.supportVideo;
    }
}
