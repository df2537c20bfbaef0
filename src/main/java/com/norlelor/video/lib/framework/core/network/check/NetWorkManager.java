/*
 * Singleton that turns Android connectivity data into the state codes of INetWorkManager.
 * initNetWorkManager registers a connectivity broadcast receiver once and stores a first reading.
 * Each broadcast then rereads the state and notifies listeners only when the code changes.
 * getNetState and checkNetWork read afresh instead of using the stored value, which only serves to
 * detect changes.
 */
package com.norlelor.video.lib.framework.core.network.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's connectivity and tells the listeners when the network state changes.
 */
public class NetWorkManager implements INetWorkManager {

    private static final String TAG = "NetWorkManager";
    private static final NetWorkManager sInstance = new NetWorkManager();

    /**
     * Copy-on-write, so the notification loop runs over a snapshot, and a listener may register or
     * unregister during a callback.
     */
    private final List<OnNetStateChangedListener> mListeners = new CopyOnWriteArrayList<OnNetStateChangedListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private int mState = STATE_NONE;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any connectivity broadcast triggers a full reread, whatever the intent carries.
            updateState();
        }
    };

    public static NetWorkManager getInstance() {
        return sInstance;
    }

    @Override
    public synchronized void initNetWorkManager(Context context, StateCallback callback) {
        // Registers the receiver only on the first call; later calls just reread the state.
        if (mContext == null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        mState = readState();
        if (callback != null) {
            // Unlike in checkNetWork, the callback runs at once on the calling thread.
            callback.getStateResult(mState);
        }
    }

    @Override
    public int getNetState() {
        return readState();
    }

    @Override
    public void checkNetWork(final StateCallback callback) {
        // Read on the calling thread; only the result is posted to the main thread.
        final int state = getNetState();
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.getStateResult(state);
                }
            });
        }
    }

    @Override
    public void registerStateChangedListener(OnNetStateChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegisterStateChangedListener(OnNetStateChangedListener listener) {
        mListeners.remove(listener);
    }

    private void updateState() {
        int oldState = mState;
        int newState = readState();
        mState = newState;
        // A broadcast that leaves the code unchanged, for example 2 to 2, notifies no one.
        if (oldState != newState) {
            LogUtils.i(TAG, "net state ", oldState, " -> ", newState);
            for (OnNetStateChangedListener listener : mListeners) {
                listener.onStateChanged(oldState, newState);
            }
        }
    }

    private int readState() {
        // Before init, the application context from AppRuntimeEnv is used; with neither context,
        // the state is none.
        Context context = mContext != null ? mContext : AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            return STATE_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        // Any connected network that is not wireless, such as mobile data or ethernet, counts as
        // wired.
        boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        // Missing capabilities count as having internet. Only a network known to lack the internet
        // capability is reported without it; for example, a wireless network without it gives 4.
        boolean noInternet = capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (noInternet) {
            return wifi ? STATE_WIFI_NO_INTERNET : STATE_WIRED_NO_INTERNET;
        }
        return wifi ? STATE_WIFI : STATE_WIRED;
    }
}
