package com.norlelor.video.lib.share.common.widget.actionbar.widget;

/**
 * Each constant carries a fixed string from getValue, e.g. EPG_PAGE gives "epg_list_page", not its
 * name.
 */
public enum ActionBarPageType {
    HOME_PAGE("home_page"),
    EPG_PAGE("epg_list_page"),
    DETAIL_PAGE("detail_page"),
    MSG_CENTER_PAGE("message_center_page"),
    SOLO_PAGE("solo_page"),
    ELDER_MODE_PAGE("elder_mode_page"),
    RECORD_PAGE("record_page");

    private String value = "";

    private ActionBarPageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
