/*
 * Immutable account value that can only be made through createSharedAccount; cookie, uid and extra
 * are stored as given, nulls included.
 */
package com.norlelor.sdk.player;

/**
 * A user account shared with the player SDK: the passport cookie, the user id and the account
 * type or VIP info that comes with it.
 */
public class Account {
    private final String mCookie;
    private final String mUid;
    private final String mExtra;

    private Account(String cookie, String uid, String extra) {
        mCookie = cookie;
        mUid = uid;
        mExtra = extra;
    }

    public static Account createSharedAccount(String cookie, String uid, String extra) {
        return new Account(cookie, uid, extra);
    }

    public String getCookie() {
        return mCookie;
    }

    public String getUid() {
        return mUid;
    }

    public String getExtra() {
        return mExtra;
    }

    @Override
    public String toString() {
        // Only the uid is printed, so logging an account, as the account manager's debug line
        // does, leaves out the cookie and extra.
        return "Account{uid=" + mUid + '}';
    }
}
