package com.norlelor.video.lib.share.tileui;

import com.norlelor.tileui.style.StyleFile;

/**
 * Style files bundled with the app, each given by a relative path and a name. In every entry the
 * name is the file name without its folder and .json extension; keep that pattern when adding one.
 */
public class LocalStyles {

    public static final StyleFile PLAYBACK_ITEM_VIEW = new StyleFile("album4/local_playbackitemview.json", "local_playbackitemview");

    public static final StyleFile LIVE_CHANNEL_ITEM_VIEW = new StyleFile("album4/local_livechannelitemview.json", "local_livechannelitemview");

    public static final StyleFile SETTING_ITEM = new StyleFile("setting/menu/local_setting_item.json", "local_setting_item");

    public static final StyleFile VIP_CHANNEL_PLAY_COUPON = new StyleFile("home/local_vip_channel_play_coupon_item.json", "local_vip_channel_play_coupon_item");

    public static final StyleFile APP_VIEW = new StyleFile("applist/local_appview_tileui.json", "local_appview_tileui");

    /**
     * The *_JSON_PATH constants hold StyleFile objects like the others, not plain path strings.
     */
    public static final StyleFile MULTISUBJECT_BG_JSON_PATH = new StyleFile("multisubject/local_multisubject_bg.json", "local_multisubject_bg");
    public static final StyleFile MESSAGECENTERVIEW_JSON_PATH = new StyleFile("messagecenter/local_messagecenterview.json", "local_messagecenterview");
    public static final StyleFile COMPLEXITEM_JSON_PATH = new StyleFile("home/local_complexitem.json", "local_complexitem");
    public static final StyleFile LOGINOUTITEM_JSON_PATH = new StyleFile("home/local_loginoutitem.json", "local_loginoutitem");
    public static final StyleFile ALLENTRYFUNCTIONITEM_JSON_PATH = new StyleFile("home/local_allentryfunctionitem.json", "local_allentryfunctionitem");

    public static final StyleFile FOLLOW_STAR = new StyleFile("focusstar/local_focus_star.json", "local_focus_star");

    public static final StyleFile ALBUM_VIEW = new StyleFile("album4/local_albumview.json", "local_albumview");
    /**
     * Entries ending in _t use separate files from their counterparts without _t, for example
     * local_complexitem.json and local_complexitem_t.json.
     */
    public static final StyleFile ALBUM_RECOMMEND_VIEW = new StyleFile("album4/local_recommenditem_t.json", "local_recommenditem_t");
    public static final StyleFile COMPLEX_ITEM_VIEW = new StyleFile("home/local_complexitem_t.json", "local_complexitem_t");
    public static final StyleFile CARDVIEW_SEARCH_RESULT = new StyleFile("album4/local_cardview_search_result_t.json", "local_cardview_search_result_t");
    public static final StyleFile HEADERVIEW_SEARCH_INTENT = new StyleFile("album4/local_headerview_intent_t.json", "local_headerview_intent_t");
    public static final StyleFile SL_VIDEO_ITEM = new StyleFile("slvideo/local_sl_video_item.json", "local_sl_video_item");
}
