package com.norlelor.video.app.epg.home;

public interface ProxyChangeListener {
	
	/**
	 * Called on the thread that ran replaceActiveProxy, after the new proxy is active and its mode
	 * saved.
	 */
	public void onProxyChanged(BaseHomeProxy activeProxy);
}
