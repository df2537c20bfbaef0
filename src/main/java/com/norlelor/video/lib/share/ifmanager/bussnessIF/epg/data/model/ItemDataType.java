/*
 * Lists the kinds an item can stand for; getValue maps each constant to its lower-case name.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * What an item of a home page card stands for, and so what a click on it opens.
 */
public enum ItemDataType {
    NONE,
    ALBUM,
    VIDEO,
    LIVE,
    LIVE_CHANNEL,
    PERSON,
    PLAY_LIST,
    PLST_GROUP,
    SUPER_ALBUM,
    STAR,
    TRAILERS,
    RECOMMEND,
    RECOMMEND_APP,
    APP,
    CHANNEL,
    CAROUSEL,
    H5,
    SEARCH,
    SEARCH_RECORD,
    RECORD,
    LOGIN,
    SETTING,
    COMMON_SETTING,
    NETWORK,
    HELP_CENTER,
    FEEDBACK,
    CONCERN_WEIXIN,
    PLAY_LAB,
    ABOUT_DEVICE,
    SYSTEM_UPGRADE,
    TAB_MANAGE,
    MSGCENTER,
    SUBSCRIBE_BTN,
    PLAY_PROMPT,
    TV_TAG,
    TV_TAG_ALL,
    RESOURCE_GROUP,
    /** The multi-screen (casting) help page. */
    MULTI_SCREEN;

    /** The type's name as the server's data writes it (e.g. "tvfunction"), matched ignoring case. */
    public String getValue() {
        // Lower-cases the constant's name with the root locale, so the result does not depend on
        // the device language; e.g. PLAY_LIST gives "play_list" and MSGCENTER gives "msgcenter".
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
