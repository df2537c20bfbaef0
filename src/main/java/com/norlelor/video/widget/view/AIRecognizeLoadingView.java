/*
 * Draws a moving band over an ImageView: startLoading records a start time and posts a repeating
 * frame runnable on the main looper, the runnable only invalidates, and onDraw works out the
 * band's position from the elapsed time. Because the position comes from the clock, not a frame
 * counter, a late frame does not slow the sweep. stopAnimation clears the loading flag and removes
 * the runnable, and detaching from the window calls it, so no frames are posted to a detached
 * view.
 */
package com.norlelor.video.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The "scanning" picture of AI recognize: the image (a frame or a face outline) with a band, the
 * loading content, that sweeps down and up over it while loading.
 * The band is drawn at mTotalWidth (centred) and its own height, starting mOffsetY from the top;
 * it travels mTotalMovement pixels one way in mTotalTime ms, redrawn every mIntervalTime ms, and
 * then turns back, until stopAnimation(). Sizes are pixels.
 */
public class AIRecognizeLoadingView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private Bitmap loadingContent;
    private int contentWidth;
    private int contentHeight;
    private int offsetY;
    private int totalMovement;
    private int intervalTime = 70;
    private int totalTime = 2000;
    private int totalWidth;
    private boolean loading;
    private long startTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!loading) {
                return;
            }
            invalidate();
            // Never reposts faster than every 16 ms, even for a zero or negative interval; once
            // loading is false the runnable stops rescheduling itself.
            handler.postDelayed(this, Math.max(16, intervalTime));
        }
    };

    public AIRecognizeLoadingView(Context context) {
        super(context);
    }

    public AIRecognizeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIRecognizeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setmTotalMovement(int totalMovement) {
        // Negative movement is clamped to 0, which keeps the band still at offsetY.
        this.totalMovement = Math.max(0, totalMovement);
    }

    /** Redraw interval, ms. */
    public void setmmIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    /** Time of one sweep, ms. */
    public void setmTotalTime(int totalTime) {
        // At least 1, so onDraw never takes a modulo or division by zero.
        this.totalTime = Math.max(1, totalTime);
    }

    public void setmTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    /**
     * The band and the size it is drawn at. Only bitmap drawables are taken; another drawable
     * clears the band.
     */
    public void setmLoadingContent(Drawable content, int width, int height) {
        this.loadingContent = content instanceof BitmapDrawable ? ((BitmapDrawable) content).getBitmap() : null;
        this.contentWidth = width;
        this.contentHeight = height;
        invalidate();
    }

    /** The band's bitmap, or null when none is set. */
    public Bitmap getmLoadingContent() {
        return loadingContent;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts the sweep from the top. */
    public void startLoading() {
        loading = true;
        startTime = android.os.SystemClock.uptimeMillis();
        // Removing first keeps a second startLoading from running two frame chains at once; it
        // also restarts the sweep from the top.
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    /** Stops the sweep and hides the band. */
    public void stopAnimation() {
        loading = false;
        handler.removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading || loadingContent == null || loadingContent.isRecycled()) {
            return;
        }
        long elapsed = android.os.SystemClock.uptimeMillis() - startTime;
        // The cycle is two sweeps long: down during the first totalTime ms, back up during the
        // second. With totalTime 2000 and 2500 ms elapsed, cycle is 2500 and fraction is 2 - 1.25
        // = 0.75, so the band is three quarters of the way down.
        long cycle = elapsed % (2L * totalTime);
        float fraction = cycle < totalTime ? cycle / (float) totalTime : 2f - cycle / (float) totalTime;
        int top = offsetY + (int) (totalMovement * fraction);
        // Width falls back from totalWidth to the width given with the content, then to the view's
        // own width; height falls back from the given height to the bitmap's.
        int width = totalWidth > 0 ? totalWidth : (contentWidth > 0 ? contentWidth : getWidth());
        int height = contentHeight > 0 ? contentHeight : loadingContent.getHeight();
        // Centred horizontally: a 400 px view and a 300 px band give left 50. A band wider than
        // the view gets a negative left and spills over both sides.
        int left = (getWidth() - width) / 2;
        dst.set(left, top, left + width, top + height);
        canvas.drawBitmap(loadingContent, null, dst, paint);
    }
}
