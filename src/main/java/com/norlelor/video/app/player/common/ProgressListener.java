package com.norlelor.video.app.player.common;

/**
 * 播放进度变化
 * 
 */
public interface ProgressListener {
	/**
	 * Receives the new time value each time playback progress changes.
	 */
	public void onTimeChanged(long ms);
}
