/*
 * Draws a moving diagonal band of light over the image with a repeating ValueAnimator that drives
 * progress from 0 to 1 and redraws on every frame. The shown bitmap is chosen from two settable
 * bitmaps and re-chosen when either changes or focus changes. startShimmer and stopShimmer bracket
 * the effect, and detaching from the window stops it.
 */
package com.norlelor.video.app.compound.widget.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a band of light that sweeps across it while shimmering; it shows the focused
 * content while it has focus, else the normal content.
 */
public class ShimmerImageView extends ImageView {
    private static final long DURATION = 1500;
    private Bitmap content;
    private Bitmap focusedContent;
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * -1 means no shimmer; onDraw draws the band only while progress is 0 or more.
     */
    private float progress = -1f;

    public ShimmerImageView(Context context) {
        super(context);
        setFocusable(true);
    }

    public ShimmerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public ShimmerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
    }

    public void setContent(Bitmap bitmap) {
        content = bitmap;
        showContent();
    }

    public void setFocusedContent(Bitmap bitmap) {
        focusedContent = bitmap;
        showContent();
    }

    private void showContent() {
        // Focused content wins while focused; otherwise content, and if only focused content is
        // set it is shown even without focus.
        Bitmap shown = isFocused() && focusedContent != null ? focusedContent : content != null ? content : focusedContent;
        setImageDrawable(shown == null ? null : new BitmapDrawable(getResources(), shown));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        showContent();
    }

    public void startShimmer() {
        // Stops any earlier animator first, so repeated starts never leave an infinite animator
        // running.
        stopShimmer();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = -1f;
        // Redraws once more so the band left from the last frame disappears.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever and would keep invalidating the detached view otherwise.
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 0 || getWidth() == 0) {
            return;
        }
        // a band a third as wide as the view, sliding from beyond the left edge past the right
        float band = getWidth() / 3f;
        // With width 300 the band is 100: progress 0 gives x = -100, the band ending at the left
        // edge, and progress 1 gives x = 300, the band starting just past the right edge.
        float x = -band + progress * (getWidth() + band);
        // The gradient runs diagonally from (x, 0) to (x + band, height / 2); CLAMP keeps it
        // transparent beyond both ends, so the full-size rectangle only lights the band.
        shimmerPaint.setShader(new LinearGradient(x, 0, x + band, getHeight() / 2f,
                new int[]{Color.TRANSPARENT, 0x66FFFFFF, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }
}
