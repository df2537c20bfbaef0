package com.norlelor.video.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.player.surface.SurfaceViewFactory;
import com.norlelor.video.player.player.surface.TextureViewFactory;
import com.norlelor.video.player.utils.DeviceInfoUtils;

/**
 * Not a View itself. It holds either a TextureView or a SurfaceView, picked once at construction,
 * and exposes it through getRealVideoView.
 */
public class VideoSurfaceView {

	// Setting the Video View size method or layout size method
	public static final int SET_VIEW_SIZE = 100;
	public static final int SET_VIDEO_SIZE = 101;
	public static final int SET_VIEW_SCALE_SIZE = 102;
	public static final int SET_VIEW_FULL_FIT_SIZE = 103;

	// 16:9 ratio value
	public static final float RATIO_16_BY_9 = 16f / 9f;

	// 4:3 ratio value
	public static final float RATIO_4_BY_3 = 4f / 3f;

	// 默认模式
	public static final int FORCE_VIDEO_SIZE_MODE_DEFAULT = 200;

	// 拉伸到view的Size
	public static final int FORCE_VIDEO_SIZE_MODE_VIEW_SIZE = 201;

	// 拉伸到屏幕的Size
	public static final int FORCE_VIDEO_SIZE_MODE_SCREEN_SIZE = 202;

	private View realView;
	
	private static String TAG;
	private boolean wantTextureSurface = false;

	public VideoSurfaceView(Context context, AttributeSet attrs,
			int defStyleAttr, boolean isTexture, boolean isVideoTheater) {
	    initSurface(context, isTexture, isVideoTheater);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs,
			boolean isTexture, boolean isVideoTheater) {
	    initSurface(context, isTexture, isVideoTheater);
	}


	public VideoSurfaceView(Context context, boolean isTexture,
			boolean isVideoTheater) {
        initSurface(context, isTexture, isVideoTheater);

		TAG = "VideoSurfaceView@" + this.hashCode();
	}


    /**
     * The choice is fixed for the instance's lifetime. isVideoTheater only feeds the TextureView
     * capability check, even though the log labels it as hardware acceleration.
     */
    private void initSurface(Context context, boolean isTexture, boolean isVideoTheater) {
        wantTextureSurface = isTexture;
        LogUtils.d(TAG, "wantTextureSurface=" + wantTextureSurface + ",isHardwareAccelerated" + isVideoTheater);
        // TextureView only when requested and supported, otherwise SurfaceView
        realView = (wantTextureSurface && DeviceInfoUtils.canUseTextureView(isVideoTheater)
                ? new TextureViewFactory()
                : new SurfaceViewFactory()).createView(context);
    }

	public View getRealVideoView() {
		return realView;
	}

	/**
	 * Both factories must produce views that implement IVideoSizeable, otherwise this cast throws
	 * ClassCastException.
	 */
	public IVideoSizeable getVideoSizeable() {
		return (IVideoSizeable) realView;
	}

}
