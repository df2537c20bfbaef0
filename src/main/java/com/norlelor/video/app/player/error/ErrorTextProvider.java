package com.norlelor.video.app.player.error;

/**
 * Set through ErrorListener.setErrorTextProvider.
 */
public interface ErrorTextProvider {
	public String getText();
}
