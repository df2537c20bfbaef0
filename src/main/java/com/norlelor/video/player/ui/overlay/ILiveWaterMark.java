package com.norlelor.video.player.ui.overlay;

import com.norlelor.sdk.player.IMediaPlayer;

/**
 * Watermark driven by player state and video size events, with an explicit release.
 */
public abstract interface ILiveWaterMark extends
		IMediaPlayer.OnStateChangedListener,
		IMediaPlayer.OnVideoSizeChangedListener {
	public abstract void setShouldShow(boolean show);

	public abstract void show();

	public abstract void switchScreen(boolean isFullScreen, float ratio);

	public abstract void onSizeChanged(int[] realContentPoint,
			int[] videoViewGroupSize);

	/**
	 * After this the watermark cannot be shown again.
	 */
	public abstract void release();
}
