package com.norlelor.video.player.ui.overlay;

import com.norlelor.sdk.player.IMediaPlayer;

/**
 * Gets player state and video size callbacks through the two IMediaPlayer listener interfaces it
 * extends.
 */
public abstract interface ILiveOverlay extends
		IMediaPlayer.OnStateChangedListener,
		IMediaPlayer.OnVideoSizeChangedListener {
	public abstract void setShouldShow(boolean show);

	public abstract void setVisibilityCallback(VisibilityCallback listener);
	
	public abstract void setText(String qipuid);

	public abstract void switchScreen(boolean isFullScreen, float ratio);

	/**
	 * Both arguments are int arrays and carry the content point and the group size.
	 */
	public abstract void onSizeChanged(int[] realContentPoint,
			int[] videoViewGroupSize);

	public abstract void release();
	
	public abstract void setLiveInfoListener(
			IMediaPlayer.OnLiveInfoListener listener);

	public static abstract interface VisibilityCallback {
		public abstract void onVisibilityChanged(boolean visible);
	}
}
