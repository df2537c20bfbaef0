package com.norlelor.video.app.tob.project;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * To B 类型
 */
public class Customcfg implements Serializable {

    /**
     * Every field is a String, even the flags and the frequency. ToBProvider parses them later: a
     * flag counts only as "true" (any case), and a non-numeric frequency becomes 0.
     */
    @JSONField(name = "TOB_CUSTOM")
    private String tob_custom;
    /**
     * A key absent from the JSON leaves its field null, and applyCustomConfig then stores the same
     * default that applyDefaults writes.
     */
    @JSONField(name = "TOB_WATCH_TRACK")
    private String tob_watch_track;
    @JSONField(name = "TOB_HIDE_LOCAL_APP_ITEMS")
    private String tob_hide_local_app_items;
    @JSONField(name = "TOB_IS_HIDE_APP_CARD")
    private String tob_is_hide_app_card;
    @JSONField(name = "TOB_IS_SUPPORT_THIRD_AUTH")
    private String tob_is_support_third_auth;
    @JSONField(name = "TOB_IS_SEND_CHANGHONG_PINGBACK")
    private String tob_is_send_changhong_pingback;
    @JSONField(name = "TOB_IS_SUPPORT_DUER_VOICE")
    private String tob_is_support_duer_voice;
    @JSONField(name = "TOB_IS_SUPPORT_XIRI_VOICE")
    private String tob_is_support_xiri_voice;
    @JSONField(name = "TOB_APK_MANUFACTURER")
    private String tob_apk_manufacturer;
    @JSONField(name = "TOB_PROCESS_SUICIDE_BY_BROADCAST_ACTION")
    private String tob_process_suicide_by_broadcast_action;
    /**
     * Unlike the other flags, this one defaults to "true" when the entry omits it.
     */
    @JSONField(name = "TOB_IS_HDR_TAB_SYNC_PLAYER_WHITE_LIST")
    private String tob_is_hdr_tab_sync_player_white_list;
    /**
     * ToBFeatureCenter.getSessionId returns this value unparsed.
     */
    @JSONField(name = "TOB_HIDE_MENU_SETTING_ITEMS")
    private String tob_hide_menu_setting_items;
    /**
     * ToBFeatureCenter.hasFeature tests this with a plain substring check, so any separator format
     * works, but a short feature name can match inside a longer one.
     */
    @JSONField(name = "TOB_EXTRA_SWITCH")
    private String tob_extra_switch;
    /**
     * Parsed as an int by ToBProvider.getWatchTrackUpdateFreq, so "0" is the default and text such
     * as "10s" also yields 0.
     */
    @JSONField(name = "TOB_WATCH_TRACK_UPDATE_PLAY_RECORD_FREQ")
    private String tob_watch_track_update_play_record_freq;

    public String getTob_custom() {
        return tob_custom;
    }

    public void setTob_custom(String tob_custom) {
        this.tob_custom = tob_custom;
    }

    public String getTob_watch_track() {
        return tob_watch_track;
    }

    public void setTob_watch_track(String tob_watch_track) {
        this.tob_watch_track = tob_watch_track;
    }

    public String getTob_hide_local_app_items() {
        return tob_hide_local_app_items;
    }

    public void setTob_hide_local_app_items(String tob_hide_local_app_items) {
        this.tob_hide_local_app_items = tob_hide_local_app_items;
    }

    public String getTob_is_hide_app_card() {
        return tob_is_hide_app_card;
    }

    public void setTob_is_hide_app_card(String tob_is_hide_app_card) {
        this.tob_is_hide_app_card = tob_is_hide_app_card;
    }

    public String getTob_is_support_third_auth() {
        return tob_is_support_third_auth;
    }

    public void setTob_is_support_third_auth(String tob_is_support_third_auth) {
        this.tob_is_support_third_auth = tob_is_support_third_auth;
    }

    public String getTob_is_send_changhong_pingback() {
        return tob_is_send_changhong_pingback;
    }

    public void setTob_is_send_changhong_pingback(String tob_is_send_changhong_pingback) {
        this.tob_is_send_changhong_pingback = tob_is_send_changhong_pingback;
    }

    public String getTob_is_support_duer_voice() {
        return tob_is_support_duer_voice;
    }

    public void setTob_is_support_duer_voice(String tob_is_support_duer_voice) {
        this.tob_is_support_duer_voice = tob_is_support_duer_voice;
    }

    public String getTob_is_support_xiri_voice() {
        return tob_is_support_xiri_voice;
    }

    public void setTob_is_support_xiri_voice(String tob_is_support_xiri_voice) {
        this.tob_is_support_xiri_voice = tob_is_support_xiri_voice;
    }

    public String getTob_apk_manufacturer() {
        return tob_apk_manufacturer;
    }

    public void setTob_apk_manufacturer(String tob_apk_manufacturer) {
        this.tob_apk_manufacturer = tob_apk_manufacturer;
    }

    public String getTob_process_suicide_by_broadcast_action() {
        return tob_process_suicide_by_broadcast_action;
    }

    public void setTob_process_suicide_by_broadcast_action(String tob_process_suicide_by_broadcast_action) {
        this.tob_process_suicide_by_broadcast_action = tob_process_suicide_by_broadcast_action;
    }

    public String getTob_is_hdr_tab_sync_player_white_list() {
        return tob_is_hdr_tab_sync_player_white_list;
    }

    public void setTob_is_hdr_tab_sync_player_white_list(String tob_is_hdr_tab_sync_player_white_list) {
        this.tob_is_hdr_tab_sync_player_white_list = tob_is_hdr_tab_sync_player_white_list;
    }

    public String getTob_hide_menu_setting_items() {
        return tob_hide_menu_setting_items;
    }

    public void setTob_hide_menu_setting_items(String tob_hide_menu_setting_items) {
        this.tob_hide_menu_setting_items = tob_hide_menu_setting_items;
    }

    public String getTob_extra_switch() {
        return tob_extra_switch;
    }

    public void setTob_extra_switch(String tob_extra_switch) {
        this.tob_extra_switch = tob_extra_switch;
    }

    public String getTob_watch_track_update_play_record_freq() {
        return tob_watch_track_update_play_record_freq;
    }

    public void setTob_watch_track_update_play_record_freq(String tob_watch_track_update_play_record_freq) {
        this.tob_watch_track_update_play_record_freq = tob_watch_track_update_play_record_freq;
    }

    /**
     * Written to the debug log when an entry is chosen by the substring match.
     */
    @Override
    public String toString() {
        return "Customcfg{" +
                "tob_custom='" + tob_custom + '\'' +
                ", tob_watch_track='" + tob_watch_track + '\'' +
                ", tob_hide_local_app_items='" + tob_hide_local_app_items + '\'' +
                ", tob_is_hide_app_card='" + tob_is_hide_app_card + '\'' +
                ", tob_is_support_third_auth='" + tob_is_support_third_auth + '\'' +
                ", tob_is_send_changhong_pingback='" + tob_is_send_changhong_pingback + '\'' +
                ", tob_is_support_duer_voice='" + tob_is_support_duer_voice + '\'' +
                ", tob_is_support_xiri_voice='" + tob_is_support_xiri_voice + '\'' +
                ", tob_apk_manufacturer='" + tob_apk_manufacturer + '\'' +
                ", tob_process_suicide_by_broadcast_action='" + tob_process_suicide_by_broadcast_action + '\'' +
                ", tob_is_hdr_tab_sync_player_white_list='" + tob_is_hdr_tab_sync_player_white_list + '\'' +
                ", tob_hide_menu_setting_items='" + tob_hide_menu_setting_items + '\'' +
                ", tob_extra_switch='" + tob_extra_switch + '\'' +
                ", tob_watch_track_update_play_record_freq='" + tob_watch_track_update_play_record_freq + '\'' +
                '}';
    }
}
