package com.norlelor.video.lib.share.common.widget.actionbar;

import com.norlelor.video.pushservice.IMsgContent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Singleton that fans out push messages and refresh requests to action bar listeners.
 */
public class ActionBarListenerHub {

	public static interface MessageListener {
		void onMessage(IMsgContent msg);
	}

    public static interface OnRefreshListener {
        void onRefresh();
    }

	/**
	 * Copy-on-write sets let listeners be added or removed during dispatch without
	 * ConcurrentModificationException. Adding the same listener twice keeps one entry.
	 */
	private Set<MessageListener> mListeners = new CopyOnWriteArraySet<MessageListener>();
    private Set<OnRefreshListener> mRefreshListeners = new CopyOnWriteArraySet<OnRefreshListener>();


	private static class InstanceHolder {
		private static final ActionBarListenerHub instance = new ActionBarListenerHub();
	}

	public static ActionBarListenerHub getInstance() {
		return InstanceHolder.instance;
	}

	public synchronized void addListener(MessageListener listener) {
		mListeners.add(listener);
	}

	public synchronized void removeListener(MessageListener listener) {
		mListeners.remove(listener);
	}

	public void dispatchMessage(IMsgContent msgContent) {
		if (mListeners == null || mListeners.size() == 0) {
			return;
		}
		// Listeners run on the dispatching thread. An exception from one stops delivery to the
		// rest.
		for (MessageListener listener : mListeners) {
			listener.onMessage(msgContent);
		}

	}

    public void notifyRefresh() {
        if (mRefreshListeners == null || mRefreshListeners.size() == 0) {
            return;
        }
        for (OnRefreshListener listener : mRefreshListeners) {
            listener.onRefresh();
        }
    }

}
