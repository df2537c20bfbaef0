package com.norlelor.video.plugincenter.sdk.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.sdk.cache.ReceiverCache;
import com.norlelor.video.plugincenter.start.HostPluginStarter;
import com.norlelor.video.plugincenter.start.PluginCallback;

/**
 * Target of broadcasts redirected while the plugin is still loading; the real broadcasts wait in
 * ReceiverCache.
 */
public class ProxyReceiver extends BroadcastReceiver implements PluginCallback {

    private static final String TAG = "ProxyReceiver";

    public ProxyReceiver() {
    }

    /**
     * Receives a redirected broadcast and starts loading the plugin; the cached
     * broadcasts are re-sent once loading finishes.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PluginDebugLog.runtimeLog(TAG, "onReceive: intent -> " + intent);
        HostPluginStarter.getInstance().loadPlugin(context, this, "msg_receiver", intent.toString());
    }

    @Override
    public void onPluginLoadSuccess() {
        // Cached broadcasts are re-sent on success and on failure alike, so neither outcome leaves
        // them queued.
        ReceiverCache.postReceiverCache();
    }

    @Override
    public void onPluginLoadFailure() {
        ReceiverCache.postReceiverCache();
    }
}
