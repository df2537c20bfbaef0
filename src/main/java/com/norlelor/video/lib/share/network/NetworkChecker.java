/*
 * A process-wide singleton that links NetWorkManager to the home page's status views and error
 * toasts. init keeps the application context and sets up the manager, and the three-argument init
 * also takes the views. start registers this object for state changes and refreshes once right
 * away, after which every change calls refresh again until stop or release unregisters it. Only
 * wired or Wi-Fi states count as connected, as judged by NetworkPrompt.isConnected. Error toasts
 * go to the activity passed in, or else to the attached one.
 */
package com.norlelor.video.lib.share.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;

/**
 * The network check of the home pages: whether the network can be used, a status view that follows
 * the network while started (activated when connected; the second view shows while there is no
 * network), and the message for a start-up error on the page attached.
 */
public class NetworkChecker implements INetWorkManager.OnNetStateChangedListener {
    private static final String TAG = "NetworkChecker";
    private static final NetworkChecker sInstance = new NetworkChecker();

    private Context mContext;
    private View mNetworkView;
    private View mNoNetworkView;
    private Activity mActivity;

    public static NetworkChecker getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // A null context skips both steps, leaving any earlier context in place.
        if (context != null) {
            // The application context is kept rather than the caller's, since this singleton
            // outlives any one page. It falls back to the given context when there is no
            // application context.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            NetWorkManager.getInstance().initNetWorkManager(mContext, null);
        }
    }

    public void init(Context context, View networkView, View noNetworkView) {
        init(context);
        mNetworkView = networkView;
        mNoNetworkView = noNetworkView;
    }

    /** Whether the device has a network with internet. */
    public boolean isNetworkAvailable() {
        return NetworkPrompt.isConnected(NetWorkManager.getInstance().getNetState());
    }

    /** Follows the network with the status views. */
    public void start() {
        NetWorkManager.getInstance().registerStateChangedListener(this);
        // Refreshes at once, so the views are right before the first state change arrives.
        refresh();
    }

    public void stop() {
        NetWorkManager.getInstance().unRegisterStateChangedListener(this);
    }

    /** Stops following the network and lets go of the views. */
    public void release() {
        stop();
        // The views are let go only after unregistering, so no later callback can touch them.
        mNetworkView = null;
        mNoNetworkView = null;
    }

    /** Shows the network as it is now. */
    public void refresh() {
        boolean available = isNetworkAvailable();
        if (mNetworkView != null) {
            // The connected view always stays visible; only its activated state changes.
            mNetworkView.setActivated(available);
        }
        if (mNoNetworkView != null) {
            mNoNetworkView.setVisibility(available ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        refresh();
    }

    /** The page that shows the start-up errors. */
    public void attachActivity(Activity activity) {
        mActivity = activity;
    }

    public void detachActivity() {
        mActivity = null;
    }

    /** Tells the user what went wrong at start-up, on the given page (else the attached one). */
    public void dispatchErrorEvent(ErrorEvent errorEvent, Activity activity) {
        Activity target = activity != null ? activity : mActivity;
        LogUtils.i(TAG, "dispatchErrorEvent ", errorEvent);
        // A null event, success, or no page to show on all end here without a toast, and the event
        // has already been logged.
        if (errorEvent == null || errorEvent == ErrorEvent.C_SUCCESS || target == null) {
            return;
        }
        String message;
        switch (errorEvent) {
            case C_ERROR_NONET:
                message = target.getString(R.string.share_error_nonet);
                break;
            case C_ERROR_INTERNET:
                message = target.getString(R.string.share_error_internet);
                break;
            case C_ERROR_E000054:
            case C_ERROR_E000012:
            case C_ERROR_E000001:
            case C_ERROR_MAC:
                // Server errors put the event name without its first two characters into the
                // message: C_ERROR_MAC gives ERROR_MAC, and C_ERROR_E000054 gives ERROR_E000054.
                message = target.getString(R.string.share_error_server, errorEvent.name().substring(2));
                break;
            default:
                message = target.getString(R.string.share_error_other);
                break;
        }
        QToast.makeTextAndShow(target, message, 3500);
    }
}
