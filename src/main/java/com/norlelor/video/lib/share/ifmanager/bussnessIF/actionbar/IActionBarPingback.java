package com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar;

/**
 * The click pingbacks of a page's action bar (the top buttons: search, history, VIP, ...), sent
 * by the page's own implementation.
 */
public interface IActionBarPingback {

    /**
     * A button was clicked.
     *
     * @param type     the kind of button (the action bar's click type)
     * @param rseat    the button's pingback seat (its text)
     * @param position its position in the bar
     */
    void onClickBtn(int type, String rseat, int position);

    /**
     * The VIP button was clicked.
     *
     * @param copy the promotion text shown on it
     */
    void onClickVipBtn(String rseat, int position, String copy);
}
