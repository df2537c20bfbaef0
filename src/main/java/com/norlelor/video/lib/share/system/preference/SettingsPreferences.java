/*
 * Gives static getters and setters for the settings-page choices over one AppPreference file named
 * by PREF_NAME. Every call opens a fresh wrapper through pref, so nothing is cached here. Each
 * getter supplies the default that holds until the user changes the choice. Each setter saves with
 * apply, so the new value can be read at once in this process while the disk write completes
 * later. The nested classes share the same file and differ only in their keys.
 */
package com.norlelor.video.lib.share.system.preference;

import android.content.Context;

/**
 * The user's choices on the settings pages, kept on the device: the small-window play switch,
 * the detail page's always-shown window, the screen saver delay ({@link DelayTimePreference}) and
 * the player's choices ({@link PlayerSettingStore}).
 */
public final class SettingsPreferences {
    /**
     * Renaming the file, or any key below, would leave the saved choices unread and bring back the
     * defaults.
     */
    static final String PREF_NAME = "settings_preferences";

    private static final String KEY_SMALL_WINDOW = "support_small_window";
    private static final String KEY_ALWAYS_SHOW = "detail_always_show";

    private SettingsPreferences() {
    }

    /**
     * A new wrapper on each call, all over the same file.
     */
    static AppPreference pref(Context context) {
        return AppPreference.get(context, PREF_NAME);
    }

    /** Whether videos may play in small windows on pages (on by default). */
    public static boolean isSupportSmallWindow(Context context) {
        // True when nothing is saved, so a fresh install allows small windows.
        return pref(context).getBoolean(KEY_SMALL_WINDOW, true);
    }

    public static void setSupportSmallWindow(Context context, boolean support) {
        pref(context).save(KEY_SMALL_WINDOW, support);
    }

    /** Whether the detail page keeps its play window shown (on by default). */
    public static boolean getAlwaysShowEnabled(Context context) {
        // True when nothing is saved.
        return pref(context).getBoolean(KEY_ALWAYS_SHOW, true);
    }

    public static void setAlwaysShowEnabled(Context context, boolean enabled) {
        pref(context).save(KEY_ALWAYS_SHOW, enabled);
    }

    /**
     * The screen saver delay the user picked, stored as the option's text (one of the
     * minute_screensaver_* / close_screensaver strings); "" means the default delay.
     */
    public static final class DelayTimePreference {
        private static final String KEY = "screensaver_delay_time";

        private DelayTimePreference() {
        }

        /**
         * "" both when nothing is saved and after a null was set.
         */
        public static String getValue(Context context) {
            return pref(context).get(KEY, "");
        }

        public static void setValue(Context context, String value) {
            // Null becomes "", which getValue returns as the default-delay answer.
            pref(context).save(KEY, value == null ? "" : value);
        }
    }

    /**
     * The player's settings the user chose: definition (stream type), audio type and languages,
     * skipping of openings and endings, HDR, stretching, subtitles.
     */
    public static final class PlayerSettingStore {
        /** The definition used before the user picks one: 720P. */
        public static final int DEFAULT_DEFINITION = 4;

        /**
         * These strings are the stored names; the constants keep each getter and its setter on the
         * same key.
         */
        private static final String KEY_SKIP_HEADER_TAIL = "player_skip_header_tail";
        private static final String KEY_AUTO_SKIP = "player_auto_skip";
        private static final String KEY_DEFINITION = "player_user_definition";
        private static final String KEY_HDR = "player_open_hdr";
        private static final String KEY_AUDIO_TYPE = "player_user_audio_type";
        private static final String KEY_AUDIO_LANGUAGE = "player_audio_language";
        private static final String KEY_STRETCH = "player_stretch_full_screen";
        private static final String KEY_SELECTION_SHOWN = "player_selection_panel_shown";
        private static final String KEY_SUBTITLE_LANGUAGE = "player_subtitle_language";

        private PlayerSettingStore() {
        }

        /** Whether openings and endings are skipped (on by default). */
        public static boolean getSkipVideoHeaderAndTail(Context context) {
            // True when nothing is saved, so openings and endings are skipped until the user turns
            // it off.
            return pref(context).getBoolean(KEY_SKIP_HEADER_TAIL, true);
        }

        public static void setSkipVideoHeaderAndTail(Context context, boolean skip) {
            pref(context).save(KEY_SKIP_HEADER_TAIL, skip);
        }

        /** Whether the automatic skipping (of marked parts) is on (on by default). */
        public static boolean isAutoSkipEnabled(Context context) {
            return pref(context).getBoolean(KEY_AUTO_SKIP, true);
        }

        public static void setAutoSkipEnabled(Context context, boolean enabled) {
            pref(context).save(KEY_AUTO_SKIP, enabled);
        }

        public static int getUserDefinition(Context context) {
            // DEFAULT_DEFINITION until setUserDefinition runs; the int is stored as given, with no
            // range check.
            return pref(context).getInt(KEY_DEFINITION, DEFAULT_DEFINITION);
        }

        public static void setUserDefinition(Context context, int definition) {
            pref(context).save(KEY_DEFINITION, definition);
        }

        public static boolean isOpenHdr(Context context) {
            // False until set.
            return pref(context).getBoolean(KEY_HDR, false);
        }

        public static void setOpenHdr(Context context, boolean open) {
            pref(context).save(KEY_HDR, open);
        }

        /** The audio type chosen (0 the ordinary track). */
        public static int getUserAudioType(Context context) {
            return pref(context).getInt(KEY_AUDIO_TYPE, 0);
        }

        public static void setUserAudioType(Context context, int type) {
            pref(context).save(KEY_AUDIO_TYPE, type);
        }

        /** The audio language chosen, "" when none. */
        public static String getAudioLanguage(Context context) {
            return pref(context).get(KEY_AUDIO_LANGUAGE, "");
        }

        public static void setAudioLanguage(Context context, String language) {
            // Null becomes "", the same value the getter returns when nothing is chosen.
            pref(context).save(KEY_AUDIO_LANGUAGE, language == null ? "" : language);
        }

        public static boolean getStretchPlaybackToFullScreen(Context context) {
            // False until set.
            return pref(context).getBoolean(KEY_STRETCH, false);
        }

        public static void setStretchPlaybackToFullScreen(Context context, boolean stretch) {
            pref(context).save(KEY_STRETCH, stretch);
        }

        /** Whether the episode selection panel was shown once already. */
        public static boolean isSelectionPanelShown(Context context) {
            // False on a fresh install; once set to true it stays so until set to false.
            return pref(context).getBoolean(KEY_SELECTION_SHOWN, false);
        }

        public static void setSelectionPanelShown(Context context, boolean shown) {
            pref(context).save(KEY_SELECTION_SHOWN, shown);
        }

        /** The subtitle language chosen, "" when none. */
        public static String getSubtitleLanguage(Context context) {
            return pref(context).get(KEY_SUBTITLE_LANGUAGE, "");
        }

        public static void setSubtitleLanguage(Context context, String language) {
            // As with the audio language, null is stored as "".
            pref(context).save(KEY_SUBTITLE_LANGUAGE, language == null ? "" : language);
        }
    }
}
