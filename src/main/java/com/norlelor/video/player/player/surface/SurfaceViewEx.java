package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.player.utils.LogUtils;

/**
 * A SurfaceView that sizes itself to the video's aspect ratio and passes its holder's create,
 * change and destroy events to registered OnGalaSurfaceListeners, with tag 1.
 */
public class SurfaceViewEx extends SurfaceView implements IGalaSurfaceHolder, IVideoSizeable {
    private static String logTag;

    /**
     * This field is static, so setFixedSizeType on any instance changes how every SurfaceViewEx
     * measures. VideoSizeMeasurer gives 102 and 103 special handling; 100 gets the default
     * fitting.
     */
    private static int fixedSizeType = 100;

    private SurfaceListenerDispatcher listenerDispatcher;
    private int[] screenLocation = new int[2];


    public SurfaceViewEx(Context context) {
        super(context);
        initView();
        logTag = "SurfaceViewEx@" + hashCode();
    }


    public SurfaceViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public SurfaceViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * -1 means the video size is not known yet. For ratio modes 1 and 5, computeVideoRatio returns
     * -1 until both values are positive, and onMeasure then uses the default measurement.
     */
    protected int mVideoWidth = -1;
    protected int mVideoHeight = -1;
    protected int mVideoRatio = 1;
    protected int mScaleWidth;
    protected int mScaleHeight;
    protected float mWidthScaleRatio = 1f;
    protected float mHeightScaleRatio = 1f;
    protected int mYMoveDistance;

    /**
     * The callback is registered once, at construction, and release() removes it.
     */
    private void initView() {
        listenerDispatcher = new SurfaceListenerDispatcher();
        getHolder().addCallback(surfaceCallback);
    }

    /**
     * When true, window-visibility and detach events never reach the base SurfaceView, so its
     * handling of those events is skipped.
     */
    private boolean ignoreWindowChange = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.i(logTag, "onMeasure() ");

        // Fits to the video ratio only when the ratio is known (positive). Otherwise the view
        // measures like a plain SurfaceView.
        float videoRatio = VideoSizeMeasurer.computeVideoRatio(mVideoRatio, mVideoWidth, mVideoHeight);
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

    @Override
    public void setVideoSize(int width, int height) {
        LogUtils.i(logTag, "setVideoSize(" + width + ", " + height + ")");
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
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
        SurfaceViewEx.fixedSizeType = fixedSizeType;
    }

    @Override
    public void setIgnoreWindowChange(boolean ignore) {
        ignoreWindowChange = ignore;
    }

    @Override
    public void addOnGalaSurfaceListener(OnGalaSurfaceListener listener) {
        listenerDispatcher.addListener(listener);
    }

    @Override
    public void removeOnGalaSurfaceListener(OnGalaSurfaceListener listener) {
        listenerDispatcher.removeListener(listener);
    }

    @Override
    public int getVideoViewTag() {
        return 1;
    }

    @Override
    public void setFixedSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * Tag 1 matches getVideoViewTag and the view tag set by SurfaceViewFactory, so listeners can
     * tell this surface from the texture one.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils.i(logTag, "surfaceCreated: holder=" +holder);
            listenerDispatcher.OnCreate(holder, 1);
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            listenerDispatcher.OnChanged(holder, width, height, 1);
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.i(logTag, "surfaceDestroyed: holder=" +holder);
            listenerDispatcher.OnDestoryed(holder, 1);
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        LogUtils.i(logTag, "onVisibilityChanged(" + changedView + "+" + visibility + ", ");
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
            com.norlelor.video.lib.framework.core.utils.LogUtils.i(logTag, "isAttachedToWindow() ",
                    isAttachedToWindow());
        }
        super.onAttachedToWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        LogUtils.d(logTag, "draw() ");
        super.draw(canvas);
    }

    @Override
    public Display getDisplay() {
        LogUtils.i(logTag, "getDisplay() ");
        if (Build.VERSION.SDK_INT >= 19) {
            LogUtils.i(logTag, "isAttachedToWindow() " + isAttachedToWindow());
        }
        return super.getDisplay();
    }

    @Override
    public void requestLayout() {
        com.norlelor.video.lib.framework.core.utils.LogUtils.i(logTag, "requestLayout() ");
        super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        getLocationOnScreen(screenLocation);
        com.norlelor.video.lib.framework.core.utils.LogUtils.i(logTag, "onLayout() getScreenLocationX = "
                , screenLocation[0], " getScreenLocationY = ", screenLocation[1]);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setFormat(int format) {
        getHolder().setFormat(format);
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
        getHolder().removeCallback(surfaceCallback);
        listenerDispatcher.clear();

    }
}
