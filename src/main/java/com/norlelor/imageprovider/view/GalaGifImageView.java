package com.norlelor.imageprovider.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.ImageUtils;

import pl.droidsonroids.gif.GifImageView;

public class GalaGifImageView extends GifImageView {
    private static final String LOG_TAG = "ImageProvider/GalaGifImageView";

    /**
     * The last bitmap set through setImageBitmapWrapper. It is released when replaced or on
     * detach. A plain setImageBitmap call is not tracked here.
     */
    private Bitmap preBitmap;
    private boolean clearWhenDetached = true;

    public GalaGifImageView(Context context) {
        super(context);
    }

    public GalaGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClearWhenDetached(boolean clearWhenDetached) {
        this.clearWhenDetached = clearWhenDetached;
    }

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
            ImageLog.info(LOG_TAG,
                    String.format("onDetachedFromWindow: cleanWhenDetached=%b [%s] mPreBitmap=%s",
                            clearWhenDetached, toString(), preBitmap != null ? preBitmap.toString() : "null"));
        }
        // With clearWhenDetached false, the bitmap stays held across detach until the next
        // setImageBitmapWrapper call.
        if (clearWhenDetached && preBitmap != null) {
            setImageDrawable(null);
            ImageUtils.releaseBitmapReference(preBitmap);
            preBitmap = null;
        }
    }
}
