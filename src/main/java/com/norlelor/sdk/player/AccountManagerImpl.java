/*
 * Singleton that forwards login, logout and the VIP-reason query to native methods, and keeps the
 * last logged-in Account on the Java side for isLogin. Native code reports back through
 * postEventFromNative. That method passes each event to every registered listener, in the order
 * they were added.
 */
package com.norlelor.sdk.player;

import com.norlelor.sdk.util.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Java front of the native account manager. Log in and out go to native code, which reports
 * state and benefit changes back through postEventFromNative to every listener added.
 */
public class AccountManagerImpl implements AccountManager {
    private static final String TAG = "AccountManagerImpl";
    private static AccountManagerImpl sInstance;
    /**
     * CopyOnWriteArrayList lets a native callback iterate while another thread adds a listener,
     * with no locking and no ConcurrentModificationException; each pass sees a snapshot of the
     * list.
     */
    private final List<AccountListener> mListeners = new CopyOnWriteArrayList<AccountListener>();
    /**
     * Marked volatile so isLogin on any thread sees the latest login or logout.
     */
    private volatile Account mAccount;

    private AccountManagerImpl() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AccountManagerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManagerImpl();
        }
        return sInstance;
    }

    @Override
    public void login(Account account) {
        // A null account is ignored: neither the held account nor the native state changes.
        if (account != null) {
            mAccount = account;
            native_login(account.getCookie(), account.getUid(), account.getExtra());
        }
    }

    @Override
    public void logout() {
        // The held account is cleared before the native call, so isLogin turns false before native
        // logout runs.
        mAccount = null;
        native_logout();
    }

    /** Whether an account is logged in: the last login(account) not followed by logout(). */
    public boolean isLogin() {
        return mAccount != null;
    }

    @Override
    public int getVipInvalidReason() {
        return native_getVipInvalidReason();
    }

    @Override
    public void addAccountListener(AccountListener listener) {
        // The contains check keeps a listener from being added twice and then told twice; this
        // class has no way to remove a listener.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    // Invoked from native code: kind 0 is a state change, any other a benefit change.
    private void postEventFromNative(int kind, Account account, int state, boolean fromPassport) {
        Logger2.debug(TAG, "postEventFromNative(" + kind + ", " + account + ", " + state + ", " + fromPassport + ")");
        // Listeners run one after another on whichever thread native code calls from; one that
        // throws stops the listeners after it.
        for (AccountListener listener : mListeners) {
            // Example: kind 0 with state 2 calls OnStateChanged(account, 2, fromPassport); kind 1
            // calls OnBenefitChanged(account, 2) and drops fromPassport.
            if (kind == 0) {
                listener.OnStateChanged(account, state, fromPassport);
            } else {
                listener.OnBenefitChanged(account, state);
            }
        }
    }

    private native void native_login(String cookie, String uid, String extra);

    private native void native_logout();

    private native int native_getVipInvalidReason();
}
