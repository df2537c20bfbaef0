/*
 * Stands between NetWorkManager and one page listener. registerNetworkListener reports an existing
 * connection at once with isChanged false, and onStateChanged reports a move from disconnected to
 * connected with isChanged true. A move the other way shows a toast instead of calling the
 * listener. Only wired and Wi-Fi states count as connected.
 */
package com.norlelor.video.lib.share.network;

import android.content.Context;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.share.common.widget.QToast;

/**
 * Watches the network for a page: tells the page's listener when the network is there (at once
 * when it registers, and again when it comes back), and tells the user when it is lost.
 */
public class NetworkPrompt implements INetWorkManager.OnNetStateChangedListener {

    /** Hears that the network is there; isChanged: it just came back. */
    public interface INetworkStateListener {
        void onConnected(boolean isChanged);
    }

    private final Context mContext;
    private INetworkStateListener mListener;

    public NetworkPrompt(Context context) {
        mContext = context;
    }

    public void registerNetworkListener(INetworkStateListener listener) {
        mListener = listener;
        NetWorkManager.getInstance().registerStateChangedListener(this);
        // Checked after registering, so a change that lands between the two steps can produce both
        // a false and a true report.
        if (listener != null && isConnected(NetWorkManager.getInstance().getNetState())) {
            listener.onConnected(false);
        }
    }

    public void unregisterNetworkListener() {
        NetWorkManager.getInstance().unRegisterStateChangedListener(this);
        mListener = null;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        boolean connected = isConnected(newState);
        // Only edges count: a change between two connected states, such as wired to Wi-Fi, reports
        // nothing.
        if (connected && !isConnected(oldState)) {
            if (mListener != null) {
                mListener.onConnected(true);
            }
        } else if (!connected && isConnected(oldState) && mContext != null) {
            QToast.makeTextAndShow(mContext, R.string.share_network_disconnected, 3000);
        }
    }

    /**
     * Static and package-visible, so NetworkChecker shares the same connectivity test.
     */
    static boolean isConnected(int state) {
        return state == INetWorkManager.STATE_WIRED || state == INetWorkManager.STATE_WIFI;
    }
}
