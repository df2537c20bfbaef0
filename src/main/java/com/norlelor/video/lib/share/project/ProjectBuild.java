/*
 * Reads every build setting from one AppEpgConfig. Text settings go through text(), so they come
 * back as "" instead of null, apart from the few getters that return the raw value. Flags go
 * through isTrue. Agent type and platform code are the only values copied into fields, and only
 * reset (called by the constructor) copies them. The version and package name fall back to the
 * installed package when the config leaves them empty, by asking the package manager of the
 * application context.
 */
package com.norlelor.video.lib.share.project;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.norlelor.video.app.epg.project.builder.AppEpgConfig;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * The build's settings: each flag is on when its text in the build configuration is "true".
 */
public class ProjectBuild {

    /**
     * Kept for the object's life. Apart from the two fields below, every getter reads it again on
     * each call.
     */
    private final AppEpgConfig mConfig;
    /**
     * Filled by reset from the config. getDefaultAgentType and getDefaultPlatformCode bypass these
     * fields and read the config directly.
     */
    private String mAgentType;
    private String mPlatformCode;

    public ProjectBuild(AppEpgConfig config) {
        mConfig = config;
        // Runs before any getter, so the two fields are never null.
        reset();
    }

    private static boolean isTrue(String value) {
        // equalsIgnoreCase is false for null, so a missing setting reads as off. "TRUE" counts as
        // on, but "1" or "yes" do not.
        return "true".equalsIgnoreCase(value);
    }

    private static String text(String value) {
        // Lets callers test length() or concatenate without a null check.
        return value == null ? "" : value;
    }

    private static PackageInfo getPackageInfo() {
        // If the application context is null, the NullPointerException from the next line is
        // caught below and the method returns null.
        Context context = AppRuntimeEnv.get().getApplicationContext();
        try {
            // Flag 0 asks for the basic package info only. A package that cannot be found is
            // caught and gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Restores the agent type and platform code of the build. */
    public void reset() {
        mAgentType = text(mConfig.getApkAgentType());
        mPlatformCode = text(mConfig.getApkPlatformCode());
    }

    public String getAgentType() {
        return mAgentType;
    }

    public String getPlatformCode() {
        return mPlatformCode;
    }

    public String getDefaultAgentType() {
        return text(mConfig.getApkAgentType());
    }

    public String getDefaultPlatformCode() {
        return text(mConfig.getApkPlatformCode());
    }

    /** The configured version, else the installed package's version name. */
    public String getVersionString() {
        String version = mConfig.getApkVersion();
        // Only a null or empty configured version falls back. For example "" leads to the
        // installed versionName, while a configured "11.2" is returned as is.
        if (version == null || version.length() == 0) {
            PackageInfo info = getPackageInfo();
            version = info == null ? null : info.versionName;
        }
        // A null versionName, or no package info, ends as "", so this never returns null.
        return text(version);
    }

    public String getShowVersion() {
        return getVersionString();
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    /** The configured package name, else the running app's. */
    public String getPackageName() {
        String name = mConfig.getApkPackageName();
        // A non-empty configured name is returned unchanged. Otherwise the running app's package
        // name is used, or "" when there is no context.
        if (name == null || name.length() == 0) {
            Context context = AppRuntimeEnv.get().getApplicationContext();
            name = context == null ? "" : context.getPackageName();
        }
        return name;
    }

    public String getApkThirdVersionCode() {
        return text(mConfig.getApkDataThirdVersion());
    }

    public String getVrsUUID() {
        return text(mConfig.getVrsUuid());
    }

    public String getCustomerName() {
        return text(mConfig.getApkCustomer());
    }

    public String getDomainName() {
        return text(mConfig.getApkDomainName());
    }

    public String getDomainPrefix() {
        return text(mConfig.getApkDomainPrefix());
    }

    public boolean needDomainPrefix() {
        // Any non-empty prefix turns this on, whatever its text.
        return getDomainPrefix().length() > 0;
    }

    public String getPingbackP2() {
        return text(mConfig.getApkPingbackP2());
    }

    public String getBOSSPlayformCode() {
        return text(mConfig.getApkBossPlatformCode());
    }

    /**
     * Unlike the text() getters, this and the other raw getters below (feature list, logo flag,
     * player type, mix default mode) may return null.
     */
    public String getBroadcastActions() {
        return mConfig.getApkBroadcastActions();
    }

    public String getOpenapiFeatureList() {
        return mConfig.getApkOpenapiFeatureList();
    }

    public String getForceOpen4kFlag() {
        return text(mConfig.getApkForceopen4k());
    }

    public String getLogoStatusFlag() {
        return mConfig.getApkSupportLogoDisplay();
    }

    public String getMediaPlayerTypeConfig() {
        return mConfig.getApkMediaplayertype();
    }

    public String getOpenApkMixDefaultMode() {
        return mConfig.getApkOpenapkMixDefaultMode();
    }

    public String getOpenPageBackStrategyDefault() {
        return text(mConfig.getOpenPageBackStrategyDefault());
    }

    public String getApkLowPerformanceOptimLevel() {
        return text(mConfig.getApkLowPerformanceOptimLevel());
    }

    public String getAdPlayerId() {
        return text(mConfig.getAdPlayerId());
    }

    public String getOprSecretKey() {
        return text(mConfig.getOprSecretKey());
    }

    public String getOprServerDomain() {
        return text(mConfig.getOprServerDomain());
    }

    public String getOprSubDvbType() {
        return text(mConfig.getOprSubDvbType());
    }

    public boolean isApkTest() {
        return isTrue(mConfig.getApkTest());
    }

    public boolean isHomeVersion() {
        return isTrue(mConfig.getApkIshome());
    }

    /** An operator build names its operator type. */
    public boolean isOperatorVersion() {
        // Any non-empty operator type, "iptv" included, makes this an operator build.
        return text(mConfig.getApkOperatorType()).length() > 0;
    }

    public boolean isOperatorIPTV() {
        // Case-insensitive, so "IPTV" also matches. A missing type is false.
        return "iptv".equalsIgnoreCase(mConfig.getApkOperatorType());
    }

    public boolean isOttToBVersion() {
        return isTrue(mConfig.getApkIsTobVersion());
    }

    public boolean isOprProject() {
        return isTrue(mConfig.getOprProject());
    }

    public boolean isOprFusion() {
        return isTrue(mConfig.getOprFusion());
    }

    public boolean isOprFocus() {
        return isTrue(mConfig.getOprFocus());
    }

    public boolean isSupportOprNewPurchase() {
        return isTrue(mConfig.getOprSupportNewPurchase());
    }

    public boolean isGoSystemSetting() {
        return isTrue(mConfig.getOprSettingGoSysSetting());
    }

    public boolean isSupportSmallWindowPlay() {
        // Inverted flag: small-window play is supported unless the disable setting is "true". A
        // missing setting therefore means supported.
        return !isTrue(mConfig.getApkDisableDetailShowWindow());
    }

    public boolean isSupportAlbumDetailWindowPlay() {
        return isTrue(mConfig.getApkSupportAlbumDetailWindowPlay());
    }

    public boolean isOpenApkMixMode() {
        return isTrue(mConfig.getApkOpenapkMixMode());
    }

    public boolean isOpenApkMixShieldVipBuy() {
        return isTrue(mConfig.getApkOpenapkMixShieldVipBuy());
    }

    public boolean isIsSupportScreenSaver() {
        return isTrue(mConfig.getApkSupportScreensaver());
    }

    public boolean isSupportThirdAuth() {
        return isTrue(mConfig.getApkSupportThirdAuth());
    }

    public boolean isSupportVoice() {
        return isTrue(mConfig.getApkSupportVoice());
    }

    public boolean isSupportRenew() {
        // Also inverted: renewal is offered unless the operator shields it with "true".
        return !isTrue(mConfig.getOperatorIsShieldRenewVip());
    }

    public boolean isSupportTennisVip() {
        return isTrue(mConfig.getApkIsSupportTennisVip());
    }

    public boolean isSupportCustomer() {
        return isTrue(mConfig.getApkIsSupportCustomer());
    }

    public boolean isSupportChildPlugin() {
        return isTrue(mConfig.getApkIsSupportChildPlugin());
    }

    public boolean isSupportChildMode() {
        return isTrue(mConfig.getApkIsSupportChildMode());
    }

    public boolean enableGiantAd() {
        return isTrue(mConfig.getOpenGiantAd());
    }

    public boolean enableHotStart() {
        return isTrue(mConfig.getEnableHotStart());
    }

    public boolean isTestErrorCodeAndUpgrade() {
        return isTrue(mConfig.getApkTestErrorCodeAndUpgrade());
    }

    public boolean isSupportSubscribe() {
        return isTrue(mConfig.getApkIsSupportSubscribe());
    }

    public boolean isSupportMonkeyTest() {
        return isTrue(mConfig.getApkIsSupportMonkeyTest());
    }

    public boolean isSupportHttps() {
        return isTrue(mConfig.getApkIsSupportHttps());
    }

    public boolean isOpenMessageCenter() {
        return isTrue(mConfig.getApkIsopenMessageCenter());
    }

    public boolean isIntoBackgroundKillProcess() {
        return isTrue(mConfig.getApkIntoBackgroundKillProcess());
    }

    public boolean isBackKillProcess() {
        return isTrue(mConfig.getApkBackKillProcess());
    }

    public boolean isEnabledVipAnimation() {
        return isTrue(mConfig.getApkEnableVipAnimation());
    }

    public boolean isCloseSportsVipDisplay() {
        return isTrue(mConfig.getApkCloseSportvipDisplay());
    }

    public boolean isSupportDolbyVersionHDR() {
        return isTrue(mConfig.getApkIsEnbaleDolbyVisionHdr());
    }

    public boolean supportPlayerMultiProcess() {
        return isTrue(mConfig.getApkSupportPlayerMultiProcess());
    }

    public boolean shouldCacheDeviceCheck() {
        return isTrue(mConfig.getApkCacheDeviceCheck());
    }

    public boolean shouldAuthMac() {
        return isTrue(mConfig.getApkShouldAuthMac());
    }

    public boolean isUseAlbumListCache() {
        return isTrue(mConfig.getApkUseAlbumListCache());
    }

    public boolean isSupportPointSystem() {
        return isTrue(mConfig.getApkIsSupportPointSystem());
    }

    public boolean isSupportLiveCard() {
        return isTrue(mConfig.getApkSupportLivecard());
    }

    public boolean isSupportCarousel() {
        return isTrue(mConfig.getApkIsSupportCarousel());
    }

    public boolean isSupportAutoBoot() {
        return isTrue(mConfig.getApkIsSupportAutoBoot());
    }

    public boolean isSupportAndroidTV() {
        return isTrue(mConfig.getApkIsSupportAndroidTv());
    }

    public boolean isSupportAIWatch() {
        return isTrue(mConfig.getApkIsSupportAiwatch());
    }

    public boolean isShowNewUserGift() {
        return isTrue(mConfig.getShowNewUserGift());
    }

    public boolean isShowLive() {
        return isTrue(mConfig.getApkShowLive());
    }

    public boolean isPingbackDebug() {
        return isTrue(mConfig.getApkIsPingbackDebug());
    }

    /** Only a build that turns the logo display off has no logo. */
    public boolean isNoLogoUI() {
        // Only the text "false", in any case, hides the logo. A missing value or anything else
        // keeps it, which is why this does not use isTrue.
        return "false".equalsIgnoreCase(mConfig.getApkSupportLogoDisplay());
    }

    public boolean isGitvUI() {
        return isTrue(mConfig.getApkGitvUi());
    }

    public boolean isApkReduceMode() {
        return isTrue(mConfig.getApkReducedMode());
    }

    public boolean isApkForceLowPerformance() {
        return isTrue(mConfig.getApkForceLowPerformance());
    }

    /**
     * Each isFilterUikit flag here removes its card or settings item when its setting is "true". A
     * missing setting keeps the item.
     */
    public boolean isFilterUikitCardVipInfoCard() {
        return isTrue(mConfig.getApkIsFilterUikitCardVipinfoCard());
    }

    public boolean isFilterUikitItemAccountManageSetting() {
        return isTrue(mConfig.getApkIsFilterUikitAccountManageSetting());
    }

    public boolean isFilterUikitItemCommonSetting() {
        return isTrue(mConfig.getApkIsFilterUikitCommonSetting());
    }

    public boolean isFilterUikitItemDeviceInfoSetting() {
        return isTrue(mConfig.getApkIsFilterUikitDeviceInfoSetting());
    }

    public boolean isFilterUikitItemExitLoginSetting() {
        return isTrue(mConfig.getApkIsFilterUikitExitLoginSetting());
    }

    public boolean isFilterUikitItemHelpCenterSetting() {
        return isTrue(mConfig.getApkIsFilterUikitHelpCenterSetting());
    }

    public boolean isFilterUikitItemNetSetting() {
        return isTrue(mConfig.getApkIsFilterUikitNetSetting());
    }
}
