/*
 * Shared registry, since getInstance and get return the same object, that GalaAccountManager
 * drives: setCookie calls notifyLogin, logOut calls notifyLogout and saveLogin calls recordUid.
 * Listeners run in registration order on the notifying thread.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners when the user signs in or out, and remembers the user ids that signed in on
 * this device.
 */
public class LoginCallbackRecorder {

    /** Hears sign-in and sign-out, with the account's cookie. */
    public interface LoginCallbackRecorderListener {
        void onLogin(String cookie);

        void onLogout(String cookie);
    }

    private static final LoginCallbackRecorder sInstance = new LoginCallbackRecorder();

    /**
     * Copy-on-write, so the notify loops run over a snapshot and a listener may add or remove
     * listeners from inside a callback.
     */
    private final List<LoginCallbackRecorderListener> mListeners = new CopyOnWriteArrayList<LoginCallbackRecorderListener>();
    /**
     * Kept in order of first sign-in, with a repeated uid not added again; the synchronized
     * methods guard it.
     */
    private final Set<String> mUids = new LinkedHashSet<String>();

    public static LoginCallbackRecorder getInstance() {
        return sInstance;
    }

    public static LoginCallbackRecorder get() {
        return sInstance;
    }

    public void addListener(LoginCallbackRecorderListener listener) {
        // The contains check registers each listener once, and null is ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(LoginCallbackRecorderListener listener) {
        mListeners.remove(listener);
    }

    public void notifyLogin(String cookie) {
        for (LoginCallbackRecorderListener listener : mListeners) {
            listener.onLogin(cookie);
        }
    }

    public void notifyLogout(String cookie) {
        for (LoginCallbackRecorderListener listener : mListeners) {
            listener.onLogout(cookie);
        }
    }

    /** Remembers that this user id signed in here. */
    public synchronized void recordUid(String uid) {
        if (uid != null && uid.length() > 0) {
            mUids.add(uid);
        }
    }

    public synchronized Set<String> getRecordedUids() {
        // Returns a copy, so callers can iterate or change it without holding the lock.
        return new LinkedHashSet<String>(mUids);
    }
}
