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

	public void setWebViewJsonForAd(String webViewJsonForAd) {
		this.webViewJsonForAd = webViewJsonForAd;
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

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setAdStyle(int adStyle) {
		this.adStyle = adStyle;
	}

	public void setShouldShowAdCountDown(boolean shouldShowAdCountDown) {
		this.shouldShowAdCountDown = shouldShowAdCountDown;
	}

	public void setSkipAdText(String skipAdText) {
		this.skipAdText = skipAdText;
	}

	public void setCommonActionText(String commonActionText) {
		this.commonActionText = commonActionText;
	}

	public void setHidePausedAdText(String hidePausedAdText) {
		this.hidePausedAdText = hidePausedAdText;
	}

	public void setShowClickThroughAdText(String showClickThroughAdText) {
		this.showClickThroughAdText = showClickThroughAdText;
	}

	public void setShowPurchaseTipText(boolean paramInt) {
		this.showPurchaseTipText = paramInt;
	}

	public void setEnableShow(boolean enableShow) {
		this.enableShow = enableShow;
	}

	public void setEnableShowJumpHint(boolean enableShowJumpHint) {
		this.enableShowJumpHint = enableShowJumpHint;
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
	public void addParameter(int key, Parameter parameter) {
		if (this.parameters == null) {
			this.parameters = new HashMap<Integer, Parameter>();
		}
		if (this.parameters.containsKey(Integer.valueOf(key))) {
			this.parameters.remove(Integer.valueOf(key));
		}
		this.parameters.put(Integer.valueOf(key), parameter);
	}

	public void setSkipAdUser(boolean paramBoolean) {
		this.skipAdUser = paramBoolean;
	}

	public void setAdPosition(int adPosition) {
		this.adPosition = adPosition;
	}

	public int getAdPosition() {
		return this.adPosition;
	}

	public boolean isEnableOriginalAdSeek() {
		return this.enableOriginalAdSeek;
	}

	public void setEnableOriginalAdSeek(boolean enableOriginalAdSeek) {
		this.enableOriginalAdSeek = enableOriginalAdSeek;
	}

	public String getShowOriginalClickThroughAdText() {
		return this.showOriginalClickThroughAdText;
	}

	public void setShowOriginalClickThroughAdText(String showOriginalClickThroughAdText) {
		this.showOriginalClickThroughAdText = showOriginalClickThroughAdText;
	}

	public int[] getEnjoyViewOffsets() {
		return this.enjoyViewOffsets;
	}

	public void setNeedMidAdCommingToast(boolean needMidAdCommingToast) {
		this.needMidAdCommingToast = needMidAdCommingToast;
	}

	public boolean isNeedMidAdCommingToast() {
		return this.needMidAdCommingToast;
	}

	/**
	 * Writes into the existing array rather than replacing it, so references already handed out
	 * see the new values.
	 */
	public void setEnjoyViewOffsets(int x, int y) {
		this.enjoyViewOffsets[0] = x;
		this.enjoyViewOffsets[1] = y;
	}

	/**
	 * Prefixed with hashCode so separate instances can be told apart in logs.
	 * shouldShowAdCountDown and skipAdUser have no getters and can only be seen here. Type, style,
	 * position, hint text and parameters are not printed.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("mEnableShow:").append(this.enableShow);
		builder.append(", mShouldShowAdCountDown:")
				.append(this.shouldShowAdCountDown);
		builder.append(", mIsShowPurchaseTipText:")
				.append(this.showPurchaseTipText);
		builder.append(", mEnbaleShowJumpHint:").append(
				this.enableShowJumpHint);
		builder.append(", mIsOpenAdVipGuide:").append(
				this.openAdVipGuide);
		builder.append(", mIsSkipAdUser:").append(this.skipAdUser);
		builder.append(", mSkipAdText:").append(this.skipAdText);
		builder.append(", mCommonActionText:").append(
				this.commonActionText);
		builder.append(", mEnjoyViewOffsets:").append(
				this.enjoyViewOffsets[0] + "," + this.enjoyViewOffsets[1]);
		builder.append(", mNeedMidAdCommingToast:").append(
				this.needMidAdCommingToast);
		builder.append(", mHidePausedAdText:").append(
				this.hidePausedAdText);
		builder.append(", mShowClickThroughAdText:").append(
				this.showClickThroughAdText);
		builder.append(", mShowOriginalClickThroughAdText:").append(
				this.showOriginalClickThroughAdText);
		builder.append(", mAdVipGuideTipText:").append(
				this.adVipGuideTipText);
		builder.append(", mWebViewJsonForAd:").append(
				this.webViewJsonForAd);
		builder.append(", mEnableOriginalAdSeek:").append(
				this.enableOriginalAdSeek);
		return hashCode() + "@" + builder.toString();
	}
}
