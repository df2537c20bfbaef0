package com.norlelor.imageprovider.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.support.annotation.RequiresApi;
import android.view.Gravity;

/**
 * A rounded bitmap drawable for API 21 and above.
 */
@RequiresApi(21)
class RoundedBitmapDrawable21 extends RoundedBitmapDrawable {
    /**
     * Constructs a RoundedBitmapDrawable.
     *
     * @param res    resources
     * @param bitmap the bitmap the drawable wraps
     */
    protected RoundedBitmapDrawable21(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void getOutline(Outline outline) {
        // Refresh dstRect first so the outline follows the current bounds and gravity.
        updateDstRect();
        outline.setRoundRect(dstRect, getCornerRadius());
    }

    @Override
    public void setMipMap(boolean mipMap) {
        // Without a bitmap the call is ignored and no redraw is requested.
        if (bitmap != null) {
            bitmap.setHasMipMap(mipMap);
            invalidateSelf();
        }
    }

    @Override
    public boolean hasMipMap() {
        return bitmap != null && bitmap.hasMipMap();
    }

    @Override
    void applyGravity(int gravity, int dw, int dh, Rect bounds, Rect outRect) {
        // Layout direction 0 is left-to-right, so START and END gravity resolve to left and right.
        Gravity.apply(gravity, dw, dh, bounds, outRect, 0);
    }
}
