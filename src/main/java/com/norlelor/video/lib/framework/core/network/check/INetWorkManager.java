/*
 * Network watcher contract: a one-time init that also takes a first reading, reads on demand or by
 * callback, and listeners for changes.
 */
package com.norlelor.video.lib.framework.core.network.check;

import android.content.Context;

/**
 * The network's state: 0 none, 1 wired, 2 wireless, 3 wired without internet, 4 wireless
 * without internet.
 */
public interface INetWorkManager {

    int STATE_NONE = 0;
    int STATE_WIRED = 1;
    int STATE_WIFI = 2;
    int STATE_WIRED_NO_INTERNET = 3;
    int STATE_WIFI_NO_INTERNET = 4;

    interface OnNetStateChangedListener {
        /**
         * Both arguments are state codes from the constants above.
         */
        void onStateChanged(int oldState, int newState);
    }

    interface StateCallback {
        /**
         * Receives one state code per request.
         */
        void getStateResult(int state);
    }

    void initNetWorkManager(Context context, StateCallback callback);

    int getNetState();

    void checkNetWork(StateCallback callback);

    void registerStateChangedListener(OnNetStateChangedListener listener);

    void unRegisterStateChangedListener(OnNetStateChangedListener listener);
}
