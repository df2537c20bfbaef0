package com.norlelor.video.player.ui;

/**
 * Reports a change as a single int code.
 */
public abstract interface StateCallback {
	public abstract void onChanged(int mode);
}
