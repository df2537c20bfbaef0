package com.norlelor.video.lib.share.project.b;

/**
 * Supplies the string resource id used for an error message.
 */
public interface ErrorMessageIdProvider {
	public int getMessageResId();
}
