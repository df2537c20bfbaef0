package com.norlelor.video.lib.share.common.model.player;

/**
 * the DlnaParamBuilder for push
 */
public class DlnaPushParamBuilder {
    private String mPlatform;
    private String mDirectUrl;// directUrl URL which is used to play video directly
    /**
     * Stays 0 when never set.
     */
    private int mHistory;// history Time from which to start to play video
    private String mPushTitle;
    private String mVideoSource;

    public String getPushTitle() {
        return mPushTitle;
    }

    public void setPushTitle(String pushSource) {
        mPushTitle = pushSource;
    }

    public String getPlatform() {
        return mPlatform;
    }

    /**
     * Only setPlatform returns this; the other setters are void, so a chain must start here and
     * cannot continue after them.
     */
    public DlnaPushParamBuilder setPlatform(String platform) {
        mPlatform = platform;
        return this;
    }

    public String getDirectUrl() {
        return mDirectUrl;
    }

    public void setDirectUrl(String directUrl) {
        mDirectUrl = directUrl;
    }

    public int getHistory() {
        return mHistory;
    }

    public void setHistory(int mHistory) {
        this.mHistory = mHistory;
    }

    public String getVideoSource() {
        return mVideoSource;
    }

    public void setVideoSource(String videoSource) {
        this.mVideoSource = videoSource;
    }

	@Override
	public String toString() {
		// mVideoSource is left out of this text; unset fields print as "null".
		return "platform="+mPlatform+",title="+mPushTitle+",history="+mHistory+",mDirectUrl="+mDirectUrl;
	}

    
}
