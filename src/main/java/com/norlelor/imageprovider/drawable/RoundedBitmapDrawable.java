/*
 * Paints a bitmap into its bounds either as a plain scaled bitmap or through a BitmapShader
 * clipped to a round rectangle. setCornerRadius and setCircular choose the mode by setting or
 * clearing the paint's shader. A bounds change or a mode change sets applyGravity, and the next
 * draw then recomputes the destination rectangle and the shader matrix once. With no bitmap the
 * drawable has no intrinsic size and draws nothing.
 */
package com.norlelor.imageprovider.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

/**
 * Draws a bitmap with rounded corners (a circle when circular), filling its bounds.
 */
public class RoundedBitmapDrawable extends Drawable {
    final Bitmap bitmap;
    final Rect dstRect = new Rect();
    private final RectF dstRectF = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private final int bitmapWidth;
    private final int bitmapHeight;
    /**
     * FILL makes applyGravity stretch the content over the whole bounds.
     */
    private int gravity = Gravity.FILL;
    private float cornerRadius;
    private boolean circular;
    /**
     * Dirty flag: true means dstRect and the shader matrix are stale.
     */
    private boolean applyGravity = true;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        // The intrinsic size follows screen density; without resources the default density is
        // used.
        int density = res != null ? res.getDisplayMetrics().densityDpi : DisplayMetrics.DENSITY_DEFAULT;
        if (bitmap != null) {
            bitmapWidth = bitmap.getScaledWidth(density);
            bitmapHeight = bitmap.getScaledHeight(density);
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            // -1 reports no intrinsic size.
            bitmapWidth = -1;
            bitmapHeight = -1;
            shader = null;
        }
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;
            circular = false;
            // A radius of 0.05 or less drops the shader, so draw falls back to drawBitmap with
            // square corners.
            paint.setShader(cornerRadius > 0.05f ? shader : null);
            invalidateSelf();
        }
    }

    /**
     * A circular drawable shows the bitmap's centre as a circle as large as the shorter side.
     */
    public void setCircular(boolean circular) {
        this.circular = circular;
        // Set before updateDstRect so that it recomputes now; updateDstRect clears the flag again.
        applyGravity = true;
        if (circular) {
            paint.setShader(shader);
            updateDstRect();
            cornerRadius = Math.min(dstRect.width(), dstRect.height()) / 2f;
        } else {
            setCornerRadius(0);
        }
        invalidateSelf();
    }

    public void setMipMap(boolean mipMap) {
    }

    public boolean hasMipMap() {
        return false;
    }

    void applyGravity(int gravity, int width, int height, Rect bounds, Rect outRect) {
        Gravity.apply(gravity, width, height, bounds, outRect);
    }

    void updateDstRect() {
        if (applyGravity) {
            if (circular) {
                // Worked: bounds of 200x100 with FILL give a dstRect of 200x100, a side of 100 and
                // insets of 50 and 0, which leaves a 100x100 square at x 50 with radius 50.
                int size = Math.min(bitmapWidth, bitmapHeight);
                applyGravity(gravity, size, size, getBounds(), dstRect);
                int side = Math.min(dstRect.width(), dstRect.height());
                int insetX = Math.max(0, (dstRect.width() - side) / 2);
                int insetY = Math.max(0, (dstRect.height() - side) / 2);
                dstRect.inset(insetX, insetY);
                cornerRadius = side / 2f;
            } else {
                applyGravity(gravity, bitmapWidth, bitmapHeight, getBounds(), dstRect);
            }
            dstRectF.set(dstRect);
            if (shader != null) {
                if (circular) {
                    // Cover scale: a 400x300 bitmap in a 100x100 square scales by max(0.25, 0.33)
                    // to about 133x100 and shifts left about 17 pixels, so its centre shows.
                    float scale = Math.max(dstRectF.width() / bitmap.getWidth(), dstRectF.height() / bitmap.getHeight());
                    shaderMatrix.setScale(scale, scale);
                    shaderMatrix.postTranslate(dstRectF.left + (dstRectF.width() - bitmap.getWidth() * scale) / 2f,
                            dstRectF.top + (dstRectF.height() - bitmap.getHeight() * scale) / 2f);
                } else {
                    // The scale applies first and the translate after it, stretching the whole
                    // bitmap onto dstRectF without keeping its aspect.
                    shaderMatrix.setTranslate(dstRectF.left, dstRectF.top);
                    shaderMatrix.preScale(dstRectF.width() / bitmap.getWidth(), dstRectF.height() / bitmap.getHeight());
                }
                shader.setLocalMatrix(shaderMatrix);
                paint.setShader(shader);
            }
            applyGravity = false;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (circular) {
            // A provisional radius from the new bounds; updateDstRect recomputes it from the inset
            // square on the next draw.
            cornerRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        }
        applyGravity = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateDstRect();
        // With no shader there are no corners to clip, so the bitmap is stretched into dstRect.
        if (paint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, dstRect, paint);
        } else {
            canvas.drawRoundRect(dstRectF, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != paint.getAlpha()) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public int getOpacity() {
        // Always translucent, since rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
