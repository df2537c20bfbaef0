package com.norlelor.imageprovider.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norlelor.imageprovider.util.ImageUtils;

/**
 * Background bitmaps are handed back through ImageUtils when the background is replaced or when
 * the view leaves the window.
 */
public class GalaLifecycleRelativeLayout extends RelativeLayout {
    private boolean clearWhenDetached = true;

    public GalaLifecycleRelativeLayout(Context context) {
        super(context);
    }

    public GalaLifecycleRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaLifecycleRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //------------------------- 背景设置相关 -----------------//

    @Override
    public void setBackgroundDrawable(Drawable background) {
        Drawable preBackground = getBackground();
        // Setting the same drawable again must not release it, because it stays in use as the
        // background.
        if (preBackground != background) {
            releaseDrawable(preBackground);
        }
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackground(Drawable background) {
        Drawable preBackground = getBackground();
        if (Build.VERSION.SDK_INT < 16 && preBackground != background) {
            releaseDrawable(preBackground);
        }

        // View.setBackground exists only from API 16, so older releases take the deprecated path.
        if (Build.VERSION.SDK_INT >= 16) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // setClearWhenDetached(false) keeps the background while detached, so it can still be
        // drawn after reattaching.
        if (clearWhenDetached) {
            setBackground(null);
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

    /**
     * Only the bitmap found behind the drawable is released; a null background is ignored.
     */
    private void releaseDrawable(Drawable drawable) {
        if (drawable != null) {
            Bitmap backgroundBitmap = ImageUtils.getBitmapFromDrawable(drawable);
            ImageUtils.releaseBitmapReference(backgroundBitmap);
        }
    }

    public void setClearWhenDetached(boolean doClear) {
        clearWhenDetached = doClear;
    }
}
