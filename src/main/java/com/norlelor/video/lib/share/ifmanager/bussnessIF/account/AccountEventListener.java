package com.norlelor.video.lib.share.ifmanager.bussnessIF.account;

/**
 * Declares no default methods, so implementers must provide all six callbacks.
 */
public interface AccountEventListener {
    void onAccountChanged();

    void onLogin();

    void onLogout();

    void onTokenExpired();

    void onUserInfoUpdated();

    void onVipChanged();
}
