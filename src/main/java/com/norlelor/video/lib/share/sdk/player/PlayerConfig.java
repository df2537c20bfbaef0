/*
 * Declares everything the player pulls from the host app instead of reading it itself. That
 * includes account state and tokens, device identifiers and network details, build and version
 * data, feature switches and player settings. It also has a few calls back into the app: logging
 * out, updating the screen saver, pushing to the web side, reporting player events and refreshing
 * after login. An implementation must answer all of these, and the player queries it for each
 * value when it needs it rather than all at once.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;

import java.util.Map;

/**
 * What the player reads from the app: the user, the device, the build and the player settings.
 */
public interface PlayerConfig {
    void logOutAccount();
    boolean isDebugProfile();
    void updateScreenSaver(boolean isEnable, String bookId);
    String getAuthCookie();
    String getUserId();
    String getDeviceIp();
    String getMediaPlayerType();
    boolean isPayBeforePreview();
    boolean isPayAfterPreview();
    int getFlags();
    String getMacAddress();
    BitStream createBitStream();
    String getVersionName();
    int getSurfaceFormat();
    boolean isHardwareFlagEnabled();
    String getDomainName();
    Context getAppContext();
    boolean isFeatureDisabled();
    String getPassportDeviceId();
    String getQimoAgentType();
    String getPingbackP2();
    String getUid();
    void onPlayerEvent(String event);
    String getAppVersion();
    String getVrsUuid();
    boolean isLogin();
    boolean isAccountLinked();
    boolean isNetDiagnoseEnabled();
    boolean isSupportFeature();
    boolean isLowMemoryDevice();
    void setPlayerFlag(boolean isShow);
    boolean isInteractiveEnabled();
    void setDefinitionFromStream(BitStream stream);
    Map<String, String> getPlayerExtraParams();
    String getWebJsonParams();
    int getDefaultMode();
    String getLanguageCode();
    boolean isDrmRootCheckOpen();
    boolean isSmallWindowSupported();
    boolean isAdVipGuideOpen();
    boolean isAutoDefinition();
    void setAccountFlag(boolean isHide);
    boolean isSeekEnabled();
    boolean isAlwaysEnabled();
    boolean isFreeAd();
    String getPlayerTips();
    String getDynamicJson();
    String getUserVipInfoJson();
    void onTokenRefresh(String type);
    String getFingerInfo();
    void pushToWeb(int code, Object param);
    String getHttpsSwitch();
    String getJsConfigPath();
    Map<String, String> getForceConfigs();
    boolean isInteractiveMarketingEnabled();
    boolean isOriginalAdSeekEnabled();
    boolean isApkTest();
    String getNetConfig();
    String getH265Date();
    boolean isHcdnEnabled();
    String getPlatformCode();
    String getAgentType();
    String getPlaceholder();
    boolean isJustLookSupported();
    boolean isAiRecommendSupported();
    /** Whether the AI-watch station requests ask for live stations too. */
    boolean isIncludeLive();
    /** Whether a login seen by the player SDK's account listener still has to refresh the profile. */
    boolean isLoginRefreshPending();
    /** Refreshes the profile after a login (called when isLoginRefreshPending). */
    void refreshOnLogin();
    /** The SDK account's VIP benefit was granted (true) or removed (false). */
    void setVipBenefit(boolean hasBenefit);
    /** When true, AI-watch shows no preview of VIP videos. */
    boolean isPreviewDisabled();
    /** Whether the player SDK skips its play check. */
    boolean isSkipPlayCheck();
    /** Whether an error on a paid stream sends the WeChat push. */
    boolean isWeChatPushEnabled();
    /** Whether video is stretched to the wide (full-screen) ratio. */
    boolean isWideVideoRatioEnabled();
    /** Passed to the full-episode fetch as its refresh flag (see EpisodeListTask.getFullEpisodeList2). */
    boolean getEpisodeRequestCount();
}
