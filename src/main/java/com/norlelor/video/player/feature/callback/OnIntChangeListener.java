package com.norlelor.video.player.feature.callback;

public interface OnIntChangeListener {
	/**
	 * Called with the new value. The listener is registered through CallbackManager.
	 */
	void onChanged(int value);
}
