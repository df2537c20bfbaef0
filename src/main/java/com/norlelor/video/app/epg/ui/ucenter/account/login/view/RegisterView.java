package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

/**
 * Adds a message-code field, with its error, cursor and button text.
 */
public interface RegisterView extends LoginView {
    String getMessageCodeText();

    void hideMessageCodeError();

    void setMessageButtonText(String text);

    void setMessageCodeText(String text);

    /**
     * Unlike the other error methods, this one takes an int, not the message text.
     */
    void showMessageCodeError(boolean showIcon, int errorTextResId);

    void startMessageCodeCursor(long duration);

    void stopMessageCodeCursor();
}
