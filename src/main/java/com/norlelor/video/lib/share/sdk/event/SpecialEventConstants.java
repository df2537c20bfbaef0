/*
 * Lists the events a player raises outside its normal state callbacks. Each one travels with an
 * untyped payload to SpecialEventListener, so a receiver must know which payload goes with which
 * event.
 */
package com.norlelor.video.lib.share.sdk.event;

/**
 * The player's special events, which its owner hears through SpecialEventListener.
 */
public enum SpecialEventConstants {
    VIDEO_STARTED,
    AD_HIDE,
    STARTUP_AD_REDIRECT,
    SWITCH_TO_SMALLWINDOW,
    LIVE_POLLING_INFO,
    MAXVIEW_INFO,
    MULTIDIMCARD_SET_VIDEO_DATA,
    MULTIDIMCARD_SET_NEXT_VIDEO_DATA,
    AI_WATCH_DATA_LOADING_FINISHED,
    TINY_LOGIN_CODE,
    TINY_PURCHASE_WINDOW_SHOW,
    FULL_PURCHASE_WINDOW_SHOW,
    TINY_BUY_SUCCESS_CODE,
    WECHAT_BIND_SUCCESS_CODE
}
