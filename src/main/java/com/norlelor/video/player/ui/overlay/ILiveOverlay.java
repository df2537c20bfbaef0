package com.norlelor.video.player.ui.overlay;

import com.norlelor.sdk.player.IMediaPlayer;

/**
 * Gets player state and video size callbacks through the two IMediaPlayer listener interfaces it
 * extends.
 */
public abstract interface ILiveOverlay extends
		IMediaPlayer.OnStateChangedListener,
		IMediaPlayer.OnVideoSizeChangedListener {
	public abstract void setShouldShow(boolean paramBoolean);

	public abstract void setVisibilityCallback(VisibilityCallback paramVisibilityCallback);
	
	public abstract void setText(String paramString);

	public abstract void switchScreen(boolean paramBoolean, float paramFloat);

	/**
	 * Both arguments are int arrays and carry the content point and the group size.
	 */
	public abstract void onSizeChanged(int[] realContentPoint,
			int[] videoViewGroupSize);

	public abstract void release();
	
	public abstract void setLiveInfoListener(
			IMediaPlayer.OnLiveInfoListener paramOnLiveInfoListener);

	public static abstract interface VisibilityCallback {
		public abstract void onVisibilityChanged(boolean paramBoolean);
	}
}
