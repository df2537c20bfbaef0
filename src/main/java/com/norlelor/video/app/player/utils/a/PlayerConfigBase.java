/*
 * Base of the debug option pages. Each subclass passes its store name and its title and layout
 * resource names, and the base builds one SharedPreferencesHelper for that store. Capability
 * options come in pairs keyed by R.id entries: an isSet method asks whether the entry is stored at
 * all, and the paired value method reads it with a default of 0. This way a stored 0 can be told
 * apart from no choice.
 */
package com.norlelor.video.app.player.utils.a;

import com.gitvfoxconn.video.R;

/**
 * One page of the player's debug options: its store (written by the options page,
 * PlayerOptionsFragment, keyed by the R.id entry names of its widgets; its global count tells
 * whether anything was set), the string and layout resource names the page is built from, and the
 * player capabilities its options set.
 */
public abstract class PlayerConfigBase {
    private final String cacheName;
    /**
     * One helper per page, made in the constructor and shared by all three store getters below.
     */
    private final SharedPreferencesHelper preference;
    private final String titleKey;
    private final String layoutKey;

    protected PlayerConfigBase(String cacheName, String optionsName, String titleKey, String layoutKey) {
        this.cacheName = cacheName;
        this.preference = new SharedPreferencesHelper(cacheName);
        this.titleKey = titleKey;
        this.layoutKey = layoutKey;
    }

    public String getCacheName() {
        return cacheName;
    }

    /**
     * getPreference, getPrefsHelper and getSettingsStore all return this same helper object.
     */
    public SharedPreferencesHelper getPreference() {
        return preference;
    }

    protected SharedPreferencesHelper getPrefsHelper() {
        return preference;
    }

    public SharedPreferencesHelper getSettingsStore() {
        return preference;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public String getLayoutKey() {
        return layoutKey;
    }

    public boolean isSetH211() {
        return preference.containsResId(R.id.sp_support_h211);
    }

    public boolean isSupportH211() {
        // Only a stored 1 means supported. An absent entry reads as 0, so this is false when no
        // choice was made.
        return 1 == preference.getIntByResId(R.id.sp_support_h211, 0);
    }

    public boolean isSetH211FourK() {
        return preference.containsResId(R.id.sp_support_h211_4k);
    }

    public boolean isSupportH211FourK() {
        return 1 == preference.getIntByResId(R.id.sp_support_h211_4k, 0);
    }

    public boolean isSetH264FourK() {
        return preference.containsResId(R.id.sp_support_h264_4k);
    }

    public boolean isSupportH264FourK() {
        return 1 == preference.getIntByResId(R.id.sp_support_h264_4k, 0);
    }

    /**
     * The isSet methods test presence only, so a stored 0 still makes them true.
     */
    public boolean isSet1080P50() {
        return preference.containsResId(R.id.sp_support_1080p50);
    }

    /**
     * Returns the stored level as it is, not a yes or no; 0 when absent.
     */
    public int get1080P50Level() {
        return preference.getIntByResId(R.id.sp_support_1080p50, 0);
    }

    public boolean isSetDolbyVision() {
        return preference.containsResId(R.id.sp_support_dolby_vision);
    }

    public boolean isSupportDolbyVision() {
        return 1 == preference.getIntByResId(R.id.sp_support_dolby_vision, 0);
    }

    public boolean isSetDolby() {
        return preference.containsResId(R.id.sp_support_dolby);
    }

    public boolean isSupportDolby() {
        return 1 == preference.getIntByResId(R.id.sp_support_dolby, 0);
    }

    public boolean isSetHdr10() {
        return preference.containsResId(R.id.sp_support_hdr10);
    }

    public boolean isSupportHdr10() {
        return 1 == preference.getIntByResId(R.id.sp_support_hdr10, 0);
    }

    public boolean isSetRatePlayMaxDefinition() {
        return preference.containsResId(R.id.sp_rate_play_max_definition);
    }

    /**
     * Also the raw stored number, 0 when absent.
     */
    public int getRatePlayMaxDefinition() {
        return preference.getIntByResId(R.id.sp_rate_play_max_definition, 0);
    }

    public boolean isSetSwitchBitstreamSmooth() {
        return preference.containsResId(R.id.sp_switch_bitstream_smooth);
    }

    public boolean isSwitchBitstreamSmooth() {
        // Smooth switching is on only for a stored 1.
        return 1 == preference.getIntByResId(R.id.sp_switch_bitstream_smooth, 0);
    }
}
