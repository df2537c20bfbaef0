/*
 * No members of its own: only the inherited static formatters, and no instances.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

/**
 * Another name for {@link AccountHelper} (its callers' name): formatPhone(String),
 * formatUserName(String).
 */
public final class AccountUtils extends AccountHelper {
    private AccountUtils() {
    }
}
