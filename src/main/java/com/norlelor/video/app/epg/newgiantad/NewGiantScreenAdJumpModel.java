package com.norlelor.video.app.epg.newgiantad;

/**
 * Strings default to "" rather than null, and the jump type to NONE. A freshly built model
 * therefore never enables a jump.
 */
public class NewGiantScreenAdJumpModel {
    public NewGiantAdContract.JumpType mJumpType = NewGiantAdContract.JumpType.NONE;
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

    public boolean enableJump() {
        return this.mJumpType != NewGiantAdContract.JumpType.NONE;
    }
}
