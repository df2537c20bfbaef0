package com.norlelor.video.app.player.error;

/**
 * Set through ErrorListener.setRetryCallback.
 */
public interface ErrorCallback {
	public void onRetry();

	public void onDismiss();
}
