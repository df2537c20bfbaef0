package com.norlelor.video.lib.share.ifimpl.netdiagnose.servers;

/**
 * Receives the string outcome of a server check.
 */
public abstract interface ResultCallback {
	public abstract void onSuccess(String paramString);

	public abstract void onFailed(String paramString);
}
