package com.norlelor.imageprovider.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.ImageUtils;

/**
 * 简单应用， 不应用于需要自己控制图片申请和释放的场景
 */
@SuppressLint("NewApi")
public class GalaSimpleLifycleImageView extends GalaSafeImageView {
    private static final String TAG2 = "ImageProvider/SImage";
    private boolean clearWhenDetached = true;
    /**
     * Holds the one bitmap reference this view owns. It is released on the next
     * setImageBitmapWrapper call or on detach.
     */
    private Bitmap preBitmap;

    public GalaSimpleLifycleImageView(Context context) {
        super(context);
    }

    public GalaSimpleLifycleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaSimpleLifycleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GalaSimpleLifycleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setClearWhenDetached(boolean doClear) {
        clearWhenDetached = doClear;
    }

    /**
     * The previous reference is released before the new bitmap is shown. The caller hands its
     * reference on the new bitmap over to this view.
     */
    public void setImageBitmapWrapper(Bitmap bitmap) {
        if (preBitmap != null) {
            ImageUtils.releaseBitmapReference(preBitmap);
        }
        setImageBitmap(bitmap);
        preBitmap = bitmap;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ImageLog.debugEnabled) {
            ImageLog.info(TAG2, String.format("onDetachedFromWindow: cleanWhenDetached=%b [%s] mPreBitmap=%s", clearWhenDetached, this.toString(),
                    preBitmap != null ? preBitmap.toString() : "null"));
        }
        if (clearWhenDetached) {
            if (preBitmap != null) {
                // Taken off the view first, so a reattached view never draws the released bitmap.
                setImageDrawable(null);
                ImageUtils.releaseBitmapReference(preBitmap);
                // Cleared so that a later detach or set call does not release the same bitmap
                // again.
                preBitmap = null;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
