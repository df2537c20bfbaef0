package com.norlelor.video.player.ui;

import com.norlelor.sdk.player.Parameter;

import java.util.HashMap;

/**
 * Mutable ad display settings. enableShow, enableShowJumpHint and needMidAdCommingToast default to
 * true; every other field starts false, null or 0.
 */
public class AdDisplayConfig implements IAdDisplayConfig {
	private boolean enableShow = true;
	private boolean shouldShowAdCountDown;
	private boolean showPurchaseTipText;
	private boolean enableShowJumpHint = true;
	private boolean openAdVipGuide;
	private boolean skipAdUser;
	private String skipAdText;
	private String commonActionText;
	private String hidePausedAdText;
	private String showClickThroughAdText;
	private String showOriginalClickThroughAdText;
	private String adVipGuideTipText;
	private boolean enableOriginalAdSeek;// 是否允许seek
	/**
	 * Always two entries, x then y. The getter hands out this same array, so changes made through
	 * it show up here.
	 */
	private int[] enjoyViewOffsets = new int[2];// x y
	private boolean needMidAdCommingToast = true;
	private int adType;
	private int adStyle;
	private HashMap<Integer, Parameter> parameters;
	private String webViewJsonForAd;
	private int adPosition;
	private String adHintText;
	private boolean adOverlayShown = false;
	private boolean adPlaying = false;
	private boolean adPreloaded = false;

	public String getSkipAdText() {
		return this.skipAdText;
	}

	public String getCommonActionText() {
		return this.commonActionText;
	}

	public String getHidePausedAdText() {
		return this.hidePausedAdText;
	}

	public String getShowClickThroughAdText() {
		return this.showClickThroughAdText;
	}

	public boolean isShowPurchaseTipText() {
		return this.showPurchaseTipText;
	}

	public boolean isEnableShow() {
		return this.enableShow;
	}

	public boolean isEnableShowJumpHint() {
		return this.enableShowJumpHint;
	}

	public String getWebViewJsonForAd() {
		return this.webViewJsonForAd;
	}

	public void setWebViewJsonForAd(String paramString) {
		this.webViewJsonForAd = paramString;
	}

	public boolean isOpenAdVipGuide() {
		return this.openAdVipGuide;
	}

	public String getAdVipGuideTipText() {
		return this.adVipGuideTipText;
	}

	public int getAdType() {
		return this.adType;
	}

	public int getAdStyle() {
		return this.adStyle;
	}

	public void setAdType(int paramInt) {
		this.adType = paramInt;
	}

	public void setAdStyle(int paramInt) {
		this.adStyle = paramInt;
	}

	public void setShouldShowAdCountDown(boolean paramBoolean) {
		this.shouldShowAdCountDown = paramBoolean;
	}

	public void setSkipAdText(String paramString) {
		this.skipAdText = paramString;
	}

	public void setCommonActionText(String paramString) {
		this.commonActionText = paramString;
	}

	public void setHidePausedAdText(String paramString) {
		this.hidePausedAdText = paramString;
	}

	public void setShowClickThroughAdText(String paramString) {
		this.showClickThroughAdText = paramString;
	}

	public void setShowPurchaseTipText(boolean paramInt) {
		this.showPurchaseTipText = paramInt;
	}

	public void setEnableShow(boolean paramBoolean) {
		this.enableShow = paramBoolean;
	}

	public void setEnableShowJumpHint(boolean paramBoolean) {
		this.enableShowJumpHint = paramBoolean;
	}

	public void setOpenAdVipGuide(boolean paramBoolean) {
		this.openAdVipGuide = paramBoolean;
	}

	public void setAdVipGuideTipText(String paramString) {
		this.adVipGuideTipText = paramString;
	}

	public void setAdHintText(String adHintText) {
		this.adHintText = adHintText;
	}

	public String getAdHintText() {
		return this.adHintText;
	}

	/**
	 * Returns null until addParameter has been called at least once.
	 */
	public HashMap<Integer, Parameter> getParameters() {
		return this.parameters;
	}

	/**
	 * Creates the map on first use. A later call with the same key replaces the earlier Parameter,
	 * so the last value wins per key.
	 */
	public void addParameter(int paramInt, Parameter paramParameter) {
		if (this.parameters == null) {
			this.parameters = new HashMap<Integer, Parameter>();
		}
		if (this.parameters.containsKey(Integer.valueOf(paramInt))) {
			this.parameters.remove(Integer.valueOf(paramInt));
		}
		this.parameters.put(Integer.valueOf(paramInt), paramParameter);
	}

	public void setSkipAdUser(boolean paramBoolean) {
		this.skipAdUser = paramBoolean;
	}

	public void setAdPosition(int paramInt) {
		this.adPosition = paramInt;
	}

	public int getAdPosition() {
		return this.adPosition;
	}

	public boolean isEnableOriginalAdSeek() {
		return this.enableOriginalAdSeek;
	}

	public void setEnableOriginalAdSeek(boolean paramBoolean) {
		this.enableOriginalAdSeek = paramBoolean;
	}

	public String getShowOriginalClickThroughAdText() {
		return this.showOriginalClickThroughAdText;
	}

	public void setShowOriginalClickThroughAdText(String paramString) {
		this.showOriginalClickThroughAdText = paramString;
	}

	public int[] getEnjoyViewOffsets() {
		return this.enjoyViewOffsets;
	}

	public void setNeedMidAdCommingToast(boolean paramBoolean) {
		this.needMidAdCommingToast = paramBoolean;
	}

	public boolean isNeedMidAdCommingToast() {
		return this.needMidAdCommingToast;
	}

	/**
	 * Writes into the existing array rather than replacing it, so references already handed out
	 * see the new values.
	 */
	public void setEnjoyViewOffsets(int paramInt1, int paramInt2) {
		this.enjoyViewOffsets[0] = paramInt1;
		this.enjoyViewOffsets[1] = paramInt2;
	}

	/**
	 * Prefixed with hashCode so separate instances can be told apart in logs.
	 * shouldShowAdCountDown and skipAdUser have no getters and can only be seen here. Type, style,
	 * position, hint text and parameters are not printed.
	 */
	public String toString() {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("mEnableShow:").append(this.enableShow);
		localStringBuilder.append(", mShouldShowAdCountDown:")
				.append(this.shouldShowAdCountDown);
		localStringBuilder.append(", mIsShowPurchaseTipText:")
				.append(this.showPurchaseTipText);
		localStringBuilder.append(", mEnbaleShowJumpHint:").append(
				this.enableShowJumpHint);
		localStringBuilder.append(", mIsOpenAdVipGuide:").append(
				this.openAdVipGuide);
		localStringBuilder.append(", mIsSkipAdUser:").append(this.skipAdUser);
		localStringBuilder.append(", mSkipAdText:").append(this.skipAdText);
		localStringBuilder.append(", mCommonActionText:").append(
				this.commonActionText);
		localStringBuilder.append(", mEnjoyViewOffsets:").append(
				this.enjoyViewOffsets[0] + "," + this.enjoyViewOffsets[1]);
		localStringBuilder.append(", mNeedMidAdCommingToast:").append(
				this.needMidAdCommingToast);
		localStringBuilder.append(", mHidePausedAdText:").append(
				this.hidePausedAdText);
		localStringBuilder.append(", mShowClickThroughAdText:").append(
				this.showClickThroughAdText);
		localStringBuilder.append(", mShowOriginalClickThroughAdText:").append(
				this.showOriginalClickThroughAdText);
		localStringBuilder.append(", mAdVipGuideTipText:").append(
				this.adVipGuideTipText);
		localStringBuilder.append(", mWebViewJsonForAd:").append(
				this.webViewJsonForAd);
		localStringBuilder.append(", mEnableOriginalAdSeek:").append(
				this.enableOriginalAdSeek);
		return hashCode() + "@" + localStringBuilder.toString();
	}
}
