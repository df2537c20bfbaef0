package com.norlelor.video.app.epg.ads.model;

import com.norvabex.ads.CupidAd;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serialization succeeds only if ad and every value in creativeObj are serializable too.
 */
public class StartUpAdData implements Serializable {
    public CupidAd ad;
    public HashMap<String, Object> creativeObj;
    public boolean mEnableJump;
    public long mEndValidTime;
    public String mImagePingbackBlock;
    public String mImgUrl;
    public boolean mIsDelivery;
    public boolean mIsExecuteStartShow;
    public boolean mIsNeedAdBadge;
    public String mLastFrameUrl;
    public boolean mMutePlay;
    public StartAdModel mStartAdModel;
    public String mVideoPingbackBlock;
    public String mVideoUrl;
    public String renderType;
    /**
     * These stay 0 until set. Only renderType is fixed by the constructor.
     */
    public int mAdId = 0;
    public int mAdDuration = 0;

    public StartUpAdData(String type) {
        this.renderType = type;
    }
}
