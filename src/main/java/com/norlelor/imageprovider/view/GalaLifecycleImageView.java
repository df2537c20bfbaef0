package com.norlelor.imageprovider.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.ImageUtils;

/**
 * ImageView whose setters release the bitmap they replace. The image is cleared on detach unless
 * that is turned off.
 */
public class GalaLifecycleImageView extends GalaSafeImageView {
    private static final String LOG_TAG = "ImageProvider/ImageLifecycle";
    // Flag for an ImageView whether need to clear image when the View is detached from window.
    private boolean clearWhenDetached = true;

    public GalaLifecycleImageView(Context context) {
        super(context);
    }

    public GalaLifecycleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaLifecycleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Taken before the super call, which replaces the view's drawable.
        Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);

        if (oldDrawable != drawable) {
            // Drawable is changed since super method call, so release old
            // drawable.
            ImageUtils.releaseBitmapReference(ImageUtils.getBitmapFromDrawable(oldDrawable));
        } else {
            // Drawable is not changed since the method call, so release
            // new drawable if needed.
            ImageUtils.releaseBitmapReference(ImageUtils.getBitmapFromDrawable(drawable));
        }
    }

    @Override
    public void setImageResource(int resId) {
        Drawable oldDrawable = getDrawable();
        // The old bitmap is read before the super call, which replaces the drawable.
        Bitmap oldBitmap = ImageUtils.getBitmapFromDrawable(getDrawable());
        super.setImageResource(resId);

        Drawable newDrawable = getDrawable();
        // If the image resources does not get the same non-null drawable,
        // release the old bitmap
        if (oldBitmap != null && oldDrawable != newDrawable) {
            ImageUtils.releaseBitmapReference(oldBitmap);
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        Drawable oldDrawable = getDrawable();
        Bitmap oldBitmap = ImageUtils.getBitmapFromDrawable(getDrawable());
        super.setImageURI(uri);

        Drawable newDrawable = getDrawable();
        // If the image resources does not get the same non-null drawable,
        // release the old bitmap
        if (oldBitmap != null && oldDrawable != newDrawable) {
            ImageUtils.releaseBitmapReference(oldBitmap);
        }
    }

    public void setClearWhenDetached(boolean clearWhenDetached) {
        this.clearWhenDetached = clearWhenDetached;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (ImageLog.debugEnabled) {
            ImageLog.info(LOG_TAG,
                    String.format("onDetachedFromWindow: cleanWhenDetached=%b,[%s]", clearWhenDetached, GalaLifecycleImageView.this.toString()));
        }

        // Clearing goes through setImageDrawable(null), so the shown bitmap is released. A
        // reattached view comes back empty.
        if (clearWhenDetached) {
            clearImage();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void clearImage() {
        this.setImageDrawable(null);
    }
}
