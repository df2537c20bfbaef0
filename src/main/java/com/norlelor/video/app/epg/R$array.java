package com.norlelor.video.app.epg;

/**
 * Resource ids for the string-array resources of this module, one constant per array name. The
 * Android resource build assigns these values, and they must match the compiled resource table.
 * Regenerate them rather than editing them. Code passes them to Resources.getStringArray or
 * getTextArray.
 */
public final class R$array {
    /**
     * Ids here mostly run consecutively in name order. The jump from 792 to 808 after this entry
     * shows that an id cannot be worked out from a name's position, so always use the constant.
     */
    public static final int barrage_default = 2131361792;
    public static final int full_keyboard = 2131361808;
    public static final int outputmode_entries_display = 2131361809;
    public static final int str_digit_auto_output_entrys = 2131361810;
    public static final int str_digit_auto_output_values = 2131361811;
    public static final int str_drc_entrys = 2131361812;
    public static final int str_drc_values = 2131361813;
    public static final int voice_aixin_array = 2131361814;
    public static final int voice_channel_all_array = 2131361815;
    public static final int voice_channel_cartoon_array = 2131361816;
    public static final int voice_channel_child_array = 2131361817;
    public static final int voice_channel_hd_array = 2131361818;
    public static final int voice_channel_name_suffix_array = 2131361819;
    public static final int voice_cinema_array = 2131361820;
    public static final int voice_daily_news_array = 2131361821;
    public static final int voice_foot_play_array = 2131361822;
    public static final int voice_haier_cinema_1080p_array = 2131361823;
    public static final int voice_haier_cinema_jiqing_array = 2131361824;
    public static final int voice_haier_cinema_mine_array = 2131361825;
    public static final int voice_home_app_array = 2131361826;
    public static final int voice_home_channel_array = 2131361827;
    public static final int voice_home_game_array = 2131361828;
    public static final int voice_home_main_array = 2131361829;
    public static final int voice_home_recommendation_array = 2131361830;
    public static final int voice_home_setting_array = 2131361831;
    public static final int voice_home_tv_array = 2131361832;
    public static final int voice_hot_play_array = 2131361833;
    public static final int voice_key_back_array = 2131361834;
    public static final int voice_key_click_array = 2131361835;
    public static final int voice_key_down_array = 2131361836;
    public static final int voice_key_home_array = 2131361837;
    public static final int voice_key_left_array = 2131361838;
    public static final int voice_key_menu_array = 2131361839;
    public static final int voice_key_page_down_array = 2131361840;
    public static final int voice_key_page_up_array = 2131361841;
    public static final int voice_key_right_array = 2131361842;
    public static final int voice_key_up_array = 2131361843;
    public static final int voice_more_app_array = 2131361844;
    public static final int voice_new_live_array = 2131361845;
    public static final int voice_new_update_array = 2131361846;
    public static final int voice_play_history_array = 2131361847;
    public static final int voice_search_array = 2131361848;
    public static final int voice_setting_about_array = 2131361849;
    public static final int voice_setting_account_array = 2131361850;
    public static final int voice_setting_audio_array = 2131361851;
    public static final int voice_setting_background_array = 2131361852;
    public static final int voice_setting_brightness_array = 2131361853;
    public static final int voice_setting_favorite_array = 2131361854;
    public static final int voice_setting_feedback_array = 2131361855;
    public static final int voice_setting_help_array = 2131361856;
    public static final int voice_setting_multiscreen_array = 2131361857;
    public static final int voice_setting_net_speed_array = 2131361858;
    public static final int voice_setting_network_array = 2131361859;
    public static final int voice_setting_offline_array = 2131361860;
    public static final int voice_setting_play_array = 2131361861;
    public static final int voice_setting_tv_source_array = 2131361862;
    public static final int voice_setting_upgrade_array = 2131361863;
    public static final int voice_system_setting_array = 2131361864;
    public static final int voice_topic_review_array = 2131361865;
    public static final int voice_tv_source_analog_array = 2131361866;
    public static final int voice_tv_source_digital_array = 2131361867;
    public static final int voice_tv_source_hdmi_1_array = 2131361868;
    public static final int voice_tv_source_hdmi_2_array = 2131361869;
    public static final int voice_tv_source_hdmi_3_array = 2131361870;
    public static final int voice_tv_source_video_1_array = 2131361871;
    public static final int voice_tv_source_video_2_array = 2131361872;
    /**
     * These are static final ints, so callers compile them in as literals. Any class that uses
     * them must be rebuilt against the same resource table.
     */
    public static final int week_days = 2131361873;
}
