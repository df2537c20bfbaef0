/*
 * Lists the button kinds an action bar item can carry as its action type.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.data;

/**
 * The kinds of action bar button.
 */
public enum ActionBarType {
    HOME,
    SEARCH,
    RECORD,
    LOGIN,
    VIP,
    GOLDEN_VIP,
    LOW_FREQUENCY_USER,
    MULTI_SUBJECT
}
