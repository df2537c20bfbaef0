package com.norlelor.video.app.player.prefs;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * User choices go through SettingsPreferences.PlayerSettingStore, the "new" badges and the story
 * line guide flag live in the "player_cache" store, and the override flag exists only in memory.
 */
public final class PlayerSettings {
    /**
     * Never persisted: false at process start and changed only by setOverrideFlag.
     */
    private static boolean overrideFlag = false;

    /**
     * A new store object on every call; nothing is cached in this class.
     */
    private static com.norlelor.data.PreferenceStore getCachePreferences() {
        return new com.norlelor.data.PreferenceStore(AppRuntimeEnv.get().getApplicationContext(), "player_cache");
    }

    public static boolean getSkipVideoHeaderAndTail() {
        // Passes the application context, so these calls never hold on to an Activity.
        return com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.getSkipVideoHeaderAndTail(AppRuntimeEnv.get().getApplicationContext());
    }

    public static void setSkipVideoHeaderAndTail(boolean isSkip) {
        LogUtils.i("PlayerSettingConfig", "setSkipVideoHeaderAndTail ", isSkip);
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setSkipVideoHeaderAndTail(AppRuntimeEnv.get().getApplicationContext(), isSkip);
    }

    public static boolean isAutoSkipEnabled() {
        return com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.isAutoSkipEnabled(AppRuntimeEnv.get().getApplicationContext());
    }

    public static void setAutoSkipEnabled(boolean isOpenAutoSkip) {
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setAutoSkipEnabled(AppRuntimeEnv.get().getApplicationContext(), isOpenAutoSkip);
    }

    public static int getUserDefinitionSetting() {
        int definition = com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.getUserDefinition(AppRuntimeEnv.get()
                .getApplicationContext());
        LogUtils.d("PlayerSettingConfig", "getUserDefinitionSetting=", Integer.valueOf(definition));
        return definition;
    }

    /**
     * The stream type is stored as the user definition exactly as given; no range check happens
     * here.
     */
    public static void setUserDefinitionSetting(int streamType) {
        LogUtils.d("PlayerSettingConfig", "setUserDefinitionSetting=", Integer.valueOf(streamType));
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setUserDefinition(AppRuntimeEnv.get().getApplicationContext(), streamType);
    }

    public static boolean isHdrOpen() {
        return com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.isOpenHdr(AppRuntimeEnv.get().getApplicationContext());
    }

    public static void setHdrOpen(boolean isOpen) {
        LogUtils.d("PlayerSettingConfig", "setIsOpenHDR=", Boolean.valueOf(isOpen));
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setOpenHdr(AppRuntimeEnv.get().getApplicationContext(), isOpen);
    }

    /**
     * The type id is passed through unchecked; only the debug log records it.
     */
    public static void setUserAudioTypeSetting(int typeId) {
        LogUtils.d("PlayerSettingConfig", "setUserAudioTypeSetting=", Integer.valueOf(typeId));
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setUserAudioType(AppRuntimeEnv.get().getApplicationContext(), typeId);
    }

    public static int getUserAudioTypeSetting() {
        int type = com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.getUserAudioType(AppRuntimeEnv.get().getApplicationContext());
        LogUtils.d("PlayerSettingConfig", "getUserAudioTypeSetting=", Integer.valueOf(type));
        return type;
    }

    public static void setAudioLanguageSetting(String language) {
        LogUtils.d("PlayerSettingConfig", "setAudioLanguageSetting=", language);
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setAudioLanguage(AppRuntimeEnv.get().getApplicationContext(), language);
    }

    public static String getAudioLanguageSetting() {
        String language = com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.getAudioLanguage(AppRuntimeEnv.get().getApplicationContext());
        LogUtils.d("PlayerSettingConfig", "getAudioLanguageSetting=", language);
        return language;
    }

    public static boolean getStretchPlaybackToFullScreen() {
        boolean stretch = com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.getStretchPlaybackToFullScreen(AppRuntimeEnv.get().getApplicationContext());
        LogUtils.d("PlayerSettingConfig", "getStretchPlaybackToFullScreen=", Boolean.valueOf(stretch));
        return stretch;
    }

    public static void setStretchPlaybackToFullScreen(boolean stretch) {
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setStretchPlaybackToFullScreen(AppRuntimeEnv.get().getApplicationContext(), stretch);
    }

    public static boolean isSelectionPanelShown() {
        boolean shown = com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.isSelectionPanelShown(AppRuntimeEnv.get()
                .getApplicationContext());
        LogUtils.d("PlayerSettingConfig", "isSelectionPanelShown=", Boolean.valueOf(shown));
        return shown;
    }

    public static void setSelectionPanelShown(boolean shown) {
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setSelectionPanelShown(AppRuntimeEnv.get().getApplicationContext(), shown);
    }

    public static String getSubtitleLanguage() {
        return com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.getSubtitleLanguage(AppRuntimeEnv.get().getApplicationContext());
    }

    public static void setSubtitleLanguage(String languageName) {
        com.norlelor.video.lib.share.system.preference.SettingsPreferences.PlayerSettingStore.setSubtitleLanguage(AppRuntimeEnv.get().getApplicationContext(), languageName);
    }

    /**
     * Every "new" badge defaults to true, so an item counts as new until its setter stores false.
     */
    public static boolean isRateNew() {
        return getCachePreferences().getBoolean("rateIsNew", true);
    }

    public static void setRateNew(boolean isNew) {
        getCachePreferences().putBoolean("rateIsNew", isNew);
    }

    public static boolean isJustLookNew() {
        return getCachePreferences().getBoolean("justLookIsNew", true);
    }

    public static void setJustLookNew(boolean isNew) {
        getCachePreferences().putBoolean("justLookIsNew", isNew);
    }

    public static boolean isAudioTrackNew() {
        return getCachePreferences().getBoolean("audioTrackIsNew", true);
    }

    public static void setAudioTrackNew(boolean isNew) {
        getCachePreferences().putBoolean("audioTrackIsNew", isNew);
    }

    public static boolean isAiRecommendNew() {
        return getCachePreferences().getBoolean("aiRecommendIsNew", true);
    }

    public static void setAiRecommendNew(boolean isNew) {
        getCachePreferences().putBoolean("aiRecommendIsNew", isNew);
    }

    public static boolean isStoryLineNew() {
        return getCachePreferences().getBoolean("storyLineIsNew", true);
    }

    public static void setStoryLineNew(boolean isNew) {
        getCachePreferences().putBoolean("storyLineIsNew", isNew);
    }

    public static boolean isPlayNextNew() {
        return getCachePreferences().getBoolean("playNextIsNew", true);
    }

    public static void setPlayNextNew(boolean isNew) {
        getCachePreferences().putBoolean("playNextIsNew", isNew);
    }

    /**
     * Unlike the badges, this defaults to false: the guide counts as not shown until true is
     * stored.
     */
    public static boolean isStoryLineGuideShow() {
        return getCachePreferences().getBoolean("storyLineGuideShow", false);
    }

    public static void setStoryLineGuideShow(boolean isShow) {
        getCachePreferences().putBoolean("storyLineGuideShow", isShow);
    }

    /** The selection panel hint's "version,count" record; "" until one is stored. */
    public static String getSelectionPanelShowRecord() {
        return getCachePreferences().getString("selectionPanelShowRecord", "");
    }

    public static void setSelectionPanelShowRecord(String record) {
        getCachePreferences().putString("selectionPanelShowRecord", record);
    }

    /** Seeking is on unless the "seekEnabled" setting was turned off. */
    public static boolean isSeekEnabled() {
        return getCachePreferences().getBoolean("seekEnabled", true);
    }

    public static boolean isReservedSwitchOn() {
        return false;
    }

    public static boolean isSpareSwitchOn() {
        return false;
    }

    public static boolean isPlaceholderSwitchOn() {
        return false;
    }

    public static boolean isInactiveSwitchOn() {
        return false;
    }

    public static boolean isDormantSwitchOn() {
        return false;
    }

    public static boolean isOverrideFlag() {
        return overrideFlag;
    }

    public static void setOverrideFlag(boolean flag) {
        overrideFlag = flag;
    }
}
