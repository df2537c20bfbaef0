package com.norlelor.video.lib.share.common.model.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Not an AbsPlayParamBuilder; mPushType stays null and mOpenforOversea false until set.
 */
public class QRCodePushParamBuilder {
    
    public enum PushType {PUSH_QRCODE_LIVE,PUSH_QRCODE_VOD}
    
    private PushType mPushType;
    private String mAuth;
    private String mPlatform;
    private String mTabSrc;
    private boolean mOpenforOversea;
    private String mPushTitle;
    public String getTabSrc() {
		return mTabSrc;
	}

	/**
	 * Unlike most setters here, this one and setPushTitle are void and cannot be chained.
	 */
	public void setTabSrc(String mTabSrc) {
		this.mTabSrc = mTabSrc;
	}

	public String getPushTitle() {
		return mPushTitle;
	}

	public void setPushTitle(String mPushTitle) {
		this.mPushTitle = mPushTitle;
	}

	/**
	 * Starts as an empty list, but the setter replaces the reference, so passing null makes the
	 * getter return null.
	 */
	List<String> mQRCodeVideoList = new ArrayList<String>();

    public List<String> getQRCodeVideoList() {
        // Returns the stored list itself; changes made by the caller alter this builder's state.
        return mQRCodeVideoList;
    }

    public QRCodePushParamBuilder setQRCodeVideoList(List<String> qrCodeVideoList) {
        mQRCodeVideoList = qrCodeVideoList;
        return this;
    }

    public PushType getPushType() {
        return mPushType;
    }

    public QRCodePushParamBuilder setPushType(PushType pushType) {
        mPushType = pushType;
        return this;
    }

    public boolean isOpenforOversea() {
        return mOpenforOversea;
    }

    public QRCodePushParamBuilder setOpenforOversea(boolean openforOversea) {
        mOpenforOversea = openforOversea;
        return this;
    }

    public String getAuth() {
        return mAuth;
    }

    public QRCodePushParamBuilder setAuth(String auth) {
        mAuth = auth;
        return this;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public QRCodePushParamBuilder setPlatform(String platform) {
        mPlatform = platform;
        return this;
    }

	@Override
	public String toString() {
		// mPushTitle is not included.
		return "PushType="+mPushType+",auth="+mAuth+",platform="+mPlatform+",tabsrc="+mTabSrc
				+",openforOversea="+mOpenforOversea+",QRCodeVideoList="+mQRCodeVideoList;
	}
    
    
}
