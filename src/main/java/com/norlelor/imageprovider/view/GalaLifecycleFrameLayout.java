package com.norlelor.imageprovider.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.util.ImageUtils;

/**
 * FrameLayout that releases the bitmap of a replaced background and clears the background on
 * detach unless that is turned off.
 */
public class GalaLifecycleFrameLayout extends FrameLayout {
    private boolean clearWhenDetached = true;

    public GalaLifecycleFrameLayout(Context context) {
        super(context);
    }

    public GalaLifecycleFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaLifecycleFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        Drawable oldDrawable = getBackground();
        // The old background is released only when a different drawable replaces it.
        if (oldDrawable != d) {
            releaseDrawable(oldDrawable);
        }

        super.setBackgroundDrawable(d);
    }

    @Override
    public void setBackground(Drawable background) {
        Drawable oldDrawable = getBackground();
        // From JELLY_BEAN the platform forwards to setBackgroundDrawable, which releases the old one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && oldDrawable != background) {
            releaseDrawable(oldDrawable);
        }

        // setBackground exists from JELLY_BEAN (API 16). Older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The background is dropped and its bitmap released, and reattaching does not restore it.
        // Turn this off for views that must keep their background across detach.
        if (clearWhenDetached) {
            this.setBackground(null);
        }
    }

    /**
     * Only a BitmapDrawable or RoundedBitmapDrawable background yields a bitmap to release.
     */
    private void releaseDrawable(Drawable oldDrawable) {
        if (oldDrawable != null) {
            Bitmap bitmap = ImageUtils.getBitmapFromDrawable(oldDrawable);
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }

    public void setClearWhenDetached(boolean clearWhenDetached) {
        this.clearWhenDetached = clearWhenDetached;
    }
}
