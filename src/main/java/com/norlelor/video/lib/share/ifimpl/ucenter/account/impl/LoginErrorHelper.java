/*
 * Gives the phone sign-in its own name for the account error helper, adding nothing to it.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

/**
 * The phone sign-in's name for {@link AccountErrorHelper}: getErrorMessage(ApiException).
 */
public final class LoginErrorHelper extends AccountErrorHelper {
    /**
     * Private, so the class is never instantiated and callers reach the inherited members through
     * the class name.
     */
    private LoginErrorHelper() {
    }
}
