package com.norlelor.video.lib.share.data.keyevent;

import android.view.KeyEvent;

public interface KeyEventListener {
	
	/**
	 * Returning true consumes the event, so listeners registered later for the same Context never
	 * see it.
	 */
	public boolean onKeyEvent(KeyEvent event);

}
