package com.norlelor.video.lib.share.sdk.player.listener;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.event.EventListener;

import java.lang.ref.WeakReference;

/**
 * Process-wide singleton. Listeners are held weakly, so callers must keep their own strong
 * reference or they stop getting events.
 */
public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final ListenerList listeners = new ListenerList();

    private NetworkMonitor() {
        final NetWorkManager manager = NetWorkManager.getInstance();
        // If the manager is unavailable, no callback is registered and no events are ever
        // delivered. Nothing retries.
        if (manager != null) {
            manager.registerStateChangedListener(new INetWorkManager.OnNetStateChangedListener() {
                @Override
                public void onStateChanged(int oldNetwork, int newNetwork) {
                    LogUtils.i("NetworkMonitor", "onStateChanged oldState=", oldNetwork, ", newState=", newNetwork);
                    // Only real transitions are forwarded.
                    if (oldNetwork != newNetwork) {
                        listeners.onNetworkStateChanged(newNetwork);
                    }
                }
            });
        } else {
            LogUtils.w("NetworkMonitor", "get NetWorkManager failed");
        }
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(EventListener listener) {
        // No null or duplicate check is made, so a listener added twice is notified twice.
        listeners.addListener(new WeakReference(listener));
    }

    public void removeListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<EventListener> ref : listeners.getListeners()) {
            if (ref.get() == listener) {
                listeners.removeListener(ref);
                break;
            }
        }
    }

    private static class ListenerList extends ListenerRegistry<WeakReference<EventListener>> implements EventListener {
        @Override
        public void onNetworkStateChanged(int newNetwork) {
            // Cleared references are pruned as they are met during dispatch.
            for (WeakReference<EventListener> ref : getListeners()) {
                EventListener l = ref.get();
                if (l != null) {
                    l.onNetworkStateChanged(newNetwork);
                } else {
                    super.removeListener(ref);
                }
            }
        }
    }
}
