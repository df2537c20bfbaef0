package com.norlelor.video.app.player.controller;

import android.content.Context;

import com.norlelor.video.lib.share.data.callback.RunUiThread;

import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton that fans player callbacks out to the listeners registered under one
 * Context. The WeakHashMap is not synchronized, so every access is kept on the UI thread, as the
 * annotations mark.
 */
public class PlayerEventDispatcher {
	private static PlayerEventDispatcher instance;

	public static synchronized PlayerEventDispatcher getInstance() {
		if (instance == null) {
			instance = new PlayerEventDispatcher();
		}
		return instance;
	}

	/**
	 * Weak keys let an entry vanish once its Context is no longer strongly reachable. The listener
	 * lists themselves are held strongly.
	 */
	private WeakHashMap<Context, List<PlayerCallbackAdapter>> listenersByContext = new WeakHashMap<Context, List<PlayerCallbackAdapter>>();

	private PlayerEventDispatcher() {

	}

	@RunUiThread
	public void registerListener(Context context, PlayerCallbackAdapter listener) {
		if (listener == null) {
			return;
		}
		List<PlayerCallbackAdapter> listeners = listenersByContext.get(context);
		if (listeners == null) {
			// A copy-on-write list lets a listener unregister during a callback without breaking
			// the iteration in progress.
			listeners = new CopyOnWriteArrayList<PlayerCallbackAdapter>();
			listenersByContext.put(context, listeners);
		}
		// Registering the same listener twice still yields one callback per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@RunUiThread
	public void unregisterListener(Context context, PlayerCallbackAdapter listener) {
		if (listener == null) {
			return;
		}
		List<PlayerCallbackAdapter> listeners = listenersByContext.get(context);
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	@RunUiThread
	public void notifyPlayStart(Context context) {
		// An unknown context, or one whose entry was released or collected, is silently ignored.
		List<PlayerCallbackAdapter> listeners = listenersByContext.get(context);
		if (listeners != null) {
			for (PlayerCallbackAdapter listener : listeners) {
				if (listener != null) {
					listener.onStart();
				}
			}
		}
	}

	@RunUiThread
	public void notifyEvent(Context context, int event) {
		List<PlayerCallbackAdapter> listeners = listenersByContext.get(context);
		if (listeners != null) {
			for (PlayerCallbackAdapter listener : listeners) {
				if (listener != null) {
					listener.onStateChanged(event);
				}
			}
		}
	}

	@RunUiThread
	public void notifyPause(Context context) {
		List<PlayerCallbackAdapter> listeners = listenersByContext.get(context);
		if (listeners != null) {
			for (PlayerCallbackAdapter listener : listeners) {
				if (listener != null) {
					listener.onPause();
				}
			}
		}
	}

	@RunUiThread
	public void notifyResume(Context context) {
		List<PlayerCallbackAdapter> listeners = listenersByContext.get(context);
		if (listeners != null) {
			for (PlayerCallbackAdapter listener : listeners) {
				if (listener != null) {
					listener.onResume();
				}
			}
		}
	}

	@RunUiThread
	public void notifyStop(Context context) {
		List<PlayerCallbackAdapter> listeners = listenersByContext.get(context);
		if (listeners != null) {
			for (PlayerCallbackAdapter listener : listeners) {
				if (listener != null) {
					listener.onStop();
				}
			}
		}
	}

	@RunUiThread
	public void notifyRelease(Context context) {
		// the context's listeners are dropped along with the notification
		List<PlayerCallbackAdapter> listeners = listenersByContext.remove(context);
		if (listeners != null) {
			for (PlayerCallbackAdapter listener : listeners) {
				if (listener != null) {
					listener.onRelease();
				}
			}
		}
	}
}
