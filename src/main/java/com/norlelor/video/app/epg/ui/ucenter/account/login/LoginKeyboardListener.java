package com.norlelor.video.app.epg.ui.ucenter.account.login;

/**
 * Keys of the login keyboards: delete, clear, a typed text, and switching between the T9 and the
 * symbol keyboard.
 */
public interface LoginKeyboardListener {
    void onDelete();

    void onClear();

    void onInput(String text);

    void onSwitchToMark();

    void onSwitchToT9();
}
