package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.player.utils.LogUtils;

/**
 * The TextureView version of SurfaceViewEx. It wraps each SurfaceTexture in a Surface and hands
 * that Surface to listeners, with tag 2.
 */
public class TextureViewEx extends TextureView implements IGalaSurfaceHolder, IVideoSizeable {
    private static String logTag ;

    /**
     * This field is static, so it is shared by every TextureViewEx, and the value is kept
     * separately from SurfaceViewEx's.
     */
    private static int fixedSizeType = 100;


    private SurfaceListenerDispatcher listenerDispatcher;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int[] screenLocation = new int[2];

    protected int mVideoWidth = -1;
    /**
     * -1 means no fixed size has been requested. A value other than -1 in either field makes
     * onMeasure fit the requested size instead of the video size.
     */
    protected int mRequestedWidth = -1;
    protected int mRequestedHeight = -1;
    protected int mVideoHeight = -1;
    protected int mVideoRatio = 1;
    protected int mScaleWidth;
    protected int mScaleHeight;
    protected float mWidthScaleRatio = 1f;
    protected float mHeightScaleRatio = 1f;
    protected int mYMoveDistance;

    public TextureViewEx(Context context) {
        super(context);
        initView();
        logTag = "TextureViewEx@" + hashCode();
    }

    private void initView() {
        listenerDispatcher = new SurfaceListenerDispatcher();
        setSurfaceTextureListener(surfaceTextureListener);
    }

    private boolean ignoreWindowChange = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        LogUtils.i(logTag, "onMeasure() fixedSize=" + isFixedSize());
        // A requested fixed size takes precedence over the decoded video size. Both paths fall
        // back to the default measurement when the ratio is unknown.
        if (isFixedSize()) {
            float videoRatio = VideoSizeMeasurer.computeVideoRatio(mVideoRatio,
                    mRequestedWidth,
                    mRequestedHeight);
            if (videoRatio > 0f) {
                VideoSizeMeasurer.MeasuredSize size = VideoSizeMeasurer.measure(logTag, widthMeasureSpec, heightMeasureSpec, videoRatio,
                        mVideoRatio, mRequestedWidth,
                        mRequestedHeight, fixedSizeType, mScaleWidth, mScaleHeight,
                        mWidthScaleRatio, mHeightScaleRatio, mYMoveDistance);
                setMeasuredDimension(size.width, size.height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                LogUtils.i(logTag,
                        "onMeasure: super measured w/h=" + getMeasuredWidth() + "/"
                                + getMeasuredHeight());
            }

        } else {
            float videoRatio = VideoSizeMeasurer.computeVideoRatio(mVideoRatio, mVideoWidth,
                    mVideoHeight);
            if (videoRatio > 0f) {
                VideoSizeMeasurer.MeasuredSize size = VideoSizeMeasurer.measure(logTag, widthMeasureSpec, heightMeasureSpec, videoRatio,
                        mVideoRatio, mVideoWidth, mVideoHeight, fixedSizeType, mScaleWidth, mScaleHeight,
                        mWidthScaleRatio, mHeightScaleRatio, mYMoveDistance);
                setMeasuredDimension(size.width, size.height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                LogUtils.i(logTag,
                        "onMeasure: super measured w/h=" + getMeasuredWidth() + "/"
                                + getMeasuredHeight());
            }

        }
    }


    /**
     * Every callback locks listenerDispatcher, as add and remove do, so listener changes never
     * interleave with a dispatch or with the Surface being swapped.
     */
    private SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtils.d(logTag, "onSurfaceTextureAvailable: surfaceTexture" + surfaceTexture);
            synchronized (listenerDispatcher) {
                TextureViewEx.this.surfaceTexture = surfaceTexture;
                // A new Surface is made each time a texture becomes available.
                // onSurfaceTextureDestroyed releases it.
                surface = new Surface(surfaceTexture);
                listenerDispatcher.OnCreate(surface, 2);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            synchronized (listenerDispatcher) {
                TextureViewEx.this.surfaceTexture = surfaceTexture;
                // Listeners get the same Surface object they received in OnCreate, not the
                // SurfaceTexture.
                listenerDispatcher.OnChanged(surface, width, height, 2);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            LogUtils.d(logTag, "onSurfaceTextureDestroyed: surfaceTexture" + surfaceTexture);
            synchronized (listenerDispatcher) {
                TextureViewEx.this.surfaceTexture = surfaceTexture;
                // Listeners are told first, while the Surface is still valid. The Surface is
                // released afterwards and the field becomes null.
                listenerDispatcher.OnDestoryed(surface, 2);
                releaseSurface();
            }
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Safe to call repeatedly: after the first call, surface is null and later calls do nothing.
     */
    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }

    }

    @Override
    public void setVideoSize(int width, int height) {
        LogUtils.i(logTag, "setVideoSize(" + width + ", " + height + ")");
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    public void requestLayout() {
        LogUtils.i(logTag, "requestLayout() ");
        super.requestLayout();
    }

    @Override
    public void setVideoRatio(int ratio) {
        if (ratio != 0) {
            LogUtils.i(logTag, "setVideoRatio: " + ratio);
            mVideoRatio = ratio;
            requestLayout();
        }
    }

    @Override
    public void setScaleSize(int scaleWidth, int scaleHeight, float widthScaleRatio,
            float heightScaleRatio, int yMoveDistance) {
        LogUtils.i(logTag, "setScaleSize: scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight
                + ",widthScaleRatio=" + widthScaleRatio
                + ",heightScaleRatio=" + heightScaleRatio
                + ",yMoveDistance=" + yMoveDistance);
        mScaleWidth = scaleWidth;
        mScaleHeight = scaleHeight;
        mWidthScaleRatio = widthScaleRatio;
        mHeightScaleRatio = heightScaleRatio;
        mYMoveDistance = yMoveDistance;
    }

    @Override
    public void setFixedSizeType(int fixedSizeType) {
        TextureViewEx.fixedSizeType = fixedSizeType;
    }

    @Override
    public void setIgnoreWindowChange(boolean ignore) {
        ignoreWindowChange = ignore;
    }

    @Override
    public void addOnGalaSurfaceListener(OnGalaSurfaceListener listener) {
        synchronized (listenerDispatcher) {
            listenerDispatcher.addListener(listener);
        }
    }

    @Override
    public void removeOnGalaSurfaceListener(OnGalaSurfaceListener listener) {
        synchronized (listenerDispatcher) {
            listenerDispatcher.removeListener(listener);
        }
    }

    @Override
    public int getVideoViewTag() {
        return 2;
    }

    @Override
    public void setFixedSize(int width, int height) {
        // Layout is requested only when the size actually changes. Unlike SurfaceViewEx, no buffer
        // size is set here; the values only drive onMeasure.
        if (mRequestedWidth != width || mRequestedHeight != height) {
            mRequestedWidth = width;
            mRequestedHeight = height;
            requestLayout();
        }
    }

    public boolean isFixedSize() {
        // Either dimension being set counts as a fixed size. setFixedSize(-1, -1) turns the fixed
        // size off.
        return mRequestedWidth != -1 || mRequestedHeight != -1;
    }

    /**
     * Returns null before the texture is available and after it is destroyed or released.
     */
    public Surface getSurface() {
        LogUtils.i(logTag, "getSurface(" + surface);
        return surface;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        LogUtils.i(logTag, "onVisibilityChanged(" + changedView + "+" + visibility + ", this visibility=" + getVisibility());
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        LogUtils.i(logTag, "onWindowVisibilityChanged(" + visibility + ") " + ignoreWindowChange);
        if (!ignoreWindowChange) {
            super.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.i(logTag, "onDetachedFromWindow() " + ignoreWindowChange);
        if (!ignoreWindowChange) {
            super.onDetachedFromWindow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.i(logTag, "onAttachedToWindow() ");
        if (Build.VERSION.SDK_INT >= 19) {
            LogUtils.i(logTag, "isAttachedToWindow() " + isAttachedToWindow() + ",isHardwareAccelerated()=" + isHardwareAccelerated());
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        getLocationOnScreen(screenLocation);
        com.norlelor.video.lib.framework.core.utils.LogUtils.i(logTag, "onLayout() getScreenLocationX = ", screenLocation[0]
                , " getScreenLocationY = ", screenLocation[1]);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * A TextureView has no holder, so the format is ignored.
     */
    @Override
    public void setFormat(int format) {
    }

    @Override
    public int getFixedSizeType() {
        return fixedSizeType;
    }

    @Override
    public int getVideoRatio() {
        return mVideoRatio;
    }


    @Override
    public void release() {
        // The listener is detached first so no callback can fire during teardown. The Surface is
        // then released without an OnDestoryed notice.
        setSurfaceTextureListener(null);
        listenerDispatcher.clear();
        releaseSurface();

    }

}
