package com.norlelor.video.app.epg.giantad;

import com.norlelor.video.lib.share.uikit2.contract.GiantScreenAdContract;

/***
 * <p>类的功能说明：大屏广告跳转数据model </p>
 */
public class GiantScreenAdJumpModel {
    public GiantScreenAdContract.JumpType mJumpType;
    /**
     * The string targets default to "" rather than null. The handler's isEmpty checks therefore
     * treat an unset target as having no destination.
     */
    public String mClickThroughInfo = "";
    public String mDefault = "";
    public String mH5Url = "";
    public String mJumpingShowImageUrl = "";

    public String mAlbumId = "";
    public String mTvId = "";
    public String mPlId = "";
    public String mCarouselId = "";
    public String mCarouselNo = "";
    public String mCarouselName = "";

    public GiantScreenAdJumpModel() {

    }

    /***
     * 广告是否可点击跳转
     */
    public boolean enableJump() {
        // A null jump type counts as jumpable here. onClickAd rejects null separately and shows
        // the no-jump tip.
        return (mJumpType != GiantScreenAdContract.JumpType.NONE);
    }
}
