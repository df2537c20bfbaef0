package com.norlelor.video.player.ui;

import com.norlelor.sdk.player.Parameter;

import java.util.HashMap;

/**
 * Read-only view of the ad settings; the setters live on AdDisplayConfig.
 */
public abstract interface IAdDisplayConfig {
	public abstract String getSkipAdText();

	public abstract String getCommonActionText();// 公用文字

	public abstract String getShowClickThroughAdText();

	public abstract boolean isShowPurchaseTipText();

	public abstract boolean isEnableShow();

	public abstract String getWebViewJsonForAd();

	public abstract boolean isOpenAdVipGuide();

	public abstract String getAdVipGuideTipText();

	public abstract int getAdStyle();

	public abstract String getAdHintText();

	/**
	 * AdDisplayConfig returns null here until a parameter is added.
	 */
	public abstract HashMap<Integer, Parameter> getParameters();

	public abstract boolean isEnableOriginalAdSeek();

	public abstract String getShowOriginalClickThroughAdText();

	/**
	 * AdDisplayConfig returns its live two-entry x,y array.
	 */
	public abstract int[] getEnjoyViewOffsets();

	public abstract String getHidePausedAdText();

	public abstract boolean isEnableShowJumpHint();

	public abstract int getAdType();

	public abstract int getAdPosition();

	public abstract boolean isNeedMidAdCommingToast();
}
