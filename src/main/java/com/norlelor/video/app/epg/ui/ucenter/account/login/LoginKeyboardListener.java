package com.norlelor.video.app.epg.ui.ucenter.account.login;

/**
 * Keyboard actions on the login screen. onLoginFailed carries the error text.
 */
public interface LoginKeyboardListener {
    void onCancel();

    void onForgotPassword();

    void onLoginFailed(String errorMessage);

    void onRegister();

    void onVerifyCodeRequest();
}
