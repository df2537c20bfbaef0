package com.norlelor.video.lib.share.data.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * Posts work to the main looper. While disabled, new posts are dropped and the callback reports
 * every message as unhandled.
 */
public class UiHandler {
	
	private final Object lock = new Object();
	
	private volatile boolean enabled = true;
	
	private final Handler.Callback callback;
	private final Handler handler;
	
	private class CallbackWrapper implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// Checked at delivery time as well, because a message may already be queued when the
			// handler is disabled.
			return enabled && (callback != null) && callback.handleMessage(msg);
		}
		
	}
	
	public UiHandler (Handler.Callback callback) {
		this.callback = callback;
		if (this.callback != null) {
			handler = new Handler(Looper.getMainLooper(), new CallbackWrapper());
		} else {
			handler = new Handler(Looper.getMainLooper());
		}
	}
	
	public UiHandler () {
		this(null);
	}

	/** Same as {@link #post(Runnable)} (the name some callers use). */
	public boolean post2(Runnable runnable) {
		return post(runnable);
	}

	/** Runs runnable on the main thread; false (dropped) while disabled or for null. */
	public boolean post(Runnable runnable) {
		if (runnable != null) {
			// The check and the post share the lock with setEnabled, so nothing is queued after a
			// disable has cleared the queue.
			synchronized (lock) {
				if (enabled) {
					handler.post(runnable);
					return true;
				}
			}
			Log.d("UiHandler", "UiHandler is disabled in post(). Dropping Runnable");
		}
		return false;
	}
	
	public boolean postDelayed(Runnable runnable, long delayMillis) {
		if (runnable != null) {
			synchronized (lock) {
				if (enabled) {
					handler.postDelayed(runnable, delayMillis);
					return true;
				}
			}
			Log.d("UiHandler", "UiHandler is disabled in post(). Dropping Runnable");
		}
		return false;
	}
	
	/**
	 * Posts the runnable with the given token, to run delayMillis after the current uptime.
	 */
	public boolean postAtTime(Runnable runnable, Object token, long delayMillis) {
		if( runnable != null ) {
			synchronized (lock) {
				if (enabled) {
					// The Handler wants an absolute uptime, so the delay is added here. For
					// example, uptime 5000 plus delay 300 runs at 5300.
					handler.postAtTime(runnable, token, SystemClock.uptimeMillis()+ delayMillis);
					return true;
				}
			}
			Log.d("UiHandler", "UiHandler is disabled in post(). Dropping Runnable");
		}
		return false;
	}
	
	public void setEnabled(boolean enabled) {
		// Off the main thread this only prints a stack trace, and the call still goes ahead.
		checkMainThreadQuietly();
		synchronized (lock) {
			this.enabled = enabled;
			if (!this.enabled) {
				// A null token removes every pending runnable and message on this handler,
				// whatever its token.
				handler.removeCallbacksAndMessages(null);
			}
		}
	}
	
	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}
	
	public static void checkMainThread() {
		if (!isMainThread()) {
			throw new IllegalStateException("The method must been invoked in main thread.");
		}
	}
	
	public static void checkMainThreadQuietly() {
		try {
			checkMainThread();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void removeCallbacks(Runnable runnable){
		handler.removeCallbacks(runnable);
	}
	
	public void removeCallbacksAndMessages(Object tokens){
		handler.removeCallbacksAndMessages(tokens);
	}

}
