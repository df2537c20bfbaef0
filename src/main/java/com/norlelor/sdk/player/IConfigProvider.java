package com.norlelor.sdk.player;

/**
 * Every setting is read by a string key. The caller picks the typed getter that matches the
 * setting.
 */
public abstract interface IConfigProvider
{
    public abstract boolean getBoolean(String key);
    
    public abstract int getInt(String key);
    
    public abstract String getString(String key);
    
    /**
     * Key strings for the IConfigProvider getters. The string value is what gets looked up, not
     * the constant's name. Renaming a constant changes nothing at runtime, but editing a value
     * makes it read a different entry.
     */
    public static class Keys
    {
        public static final String kKeyAdCacheParams = "ad_cache_params";
        public static final String kKeyDevelopMode = "develop_mode";
        /**
         * These keys mix camelCase and snake_case. Each value must be kept exactly as written,
         * because it does not follow the constant name's style.
         */
        public static final String kKeyDisableGifForCarousel = "disableGifForCarousel";
        public static final String kKeyDisableGifForDetailPage = "disableGifForDetailPage";
        public static final String kKeyDisableHcdnMultiProc = "disable_hcdn_multi_proc";
        public static final String kKeyDisableNotReleasePlayerWhenStop = "disable_not_release_player_when_stop";
        public static final String kKeyEnableResetSurface = "enable_reset_surface";
        public static final String kKeyEnableStartupPlayer = "enable_startup_player";
        public static final String kKeyEnableTextureView = "enable_textureview";
        public static final String kKeyEnableVideoChangeLoading = "enable_video_change_loading";
        /**
         * The word order in this value differs from the constant name. The value is the one that
         * is looked up.
         */
        public static final String kKeyEnableVodPlayPreload = "enable_play_vod_preload";
        public static final String kKeyErrorConfigInfo = "error_config_info";
        /**
         * The spelling of this value is part of the key and must not be corrected on its own.
         */
        public static final String kKeyFilterDiscontinuty = "need_filter_discontinuty";
        public static final String kKeyForceVideoSizeMode = "force_video_size_mode";
        public static final String kKeyHcdnCleanEnabled = "hcdn_clean_enabled";
        public static final String kKeyIsDetailPlayerRemoveFetchAlbumInfo = "is_detail_player_remove_fetch_album_info";
        public static final String kKeyLastTsSeekable = "last_ts_seekable";
        public static final String kKeyLogLevel = "log_level";
        public static final String kKeyMediaProfile = "media_profile";
        public static final String kKeyMultiProcessSwitch = "multi_process_switch";
        public static final String kKeyOpenHcdn = "open_hcdn";
        public static final String kKeyOpenPluginIOBalance = "open_plugin_io_balance";
        public static final String kKeyPauseBeforeSeek = "pause_before_seek";
        public static final String kKeyPlayInspectMethod = "play_inspect_methods";
        public static final String kKeyPlayerAdaptationProfile = "player_adaptation_profile";
        public static final String kKeyPlayerTypeConfig = "player_type_config";
        public static final String kKeyPlayersCapability = "players_capability";
        public static final String kKeyPreviewAllSplit = "preview_all_split";
        public static final String kKeySeekPreview = "seek_preview";
        public static final String kKeySetFixedSize = "setFixedSize";
        public static final String kKeyShowPlayerLabItem = "show_player_lab_item";
        public static final String kKeyStartPlayerFromDebugPage = "start_player_from_debug_page";
        public static final String kKeySupportAnimation = "supportAnimation";
        public static final String kKeySupportCacheHotMovie = "support_cache_hot_movie";
        public static final String kKeySupportMediaPlayerSetVolume = "support_mediaplayer_set_volume";
        public static final String kKeySupportMp4 = "support_mp4";
        public static final String kKeySupportMultiAudio = "support_multi_audio_track";
        /**
         * This value drops the Support prefix that the constant name carries.
         */
        public static final String kKeySupportSeekBeforeStart = "seek_before_start";
        public static final String kKeySupportSmallWindow = "smallWindow";
        /**
         * This value is spelled differently from the constant name. The value is the one that is
         * looked up.
         */
        public static final String kKeySupportSpotlight = "surpport_spotlight";
        public static final String kKeySupportTimedHistoryRecord = "support_timed_history_record";
        public static final String kKeySurfaceFortmat = "surfaceFormat";
        /**
         * Going by its value, this key names a JSON document, read as a string.
         */
        public static final String kKeyUniPlayerDataConfig = "uniplayer_data_config_json";
        public static final String kKeyUpdateSurfaceviewAfterStart = "update_surfaceview_after_start";
        public static final String kKeyUseFdForLocalPlayback = "use_fd_local_playback";
        public static final String kKey_Puma_Debug_Settings = "puma_debug_settings";
    }
}
