/*
 * Paints through a BitmapShader whose matrix is recomputed on every bounds change, so drawing is
 * one shape filled with that shader and, if there is a border, the same shape stroked. The shape's
 * rect is inset by half the border width so the stroke, which straddles its path, stays inside the
 * bounds. Alpha applies to both paints; a colour filter affects only the bitmap.
 */
package com.norlelor.video.widget;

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

/**
 * Draws a bitmap scaled to fill its bounds (centre-cropped), clipped to a circle (isCircle) or
 * with rounded corners (a radius of an eighth of the shorter side), and a border of the given
 * colour and width in pixels around it (none for width 0). A null bitmap draws only the border.
 */
public class RoundDrawable extends Drawable {

    private final Bitmap bitmap;
    private final int borderColor;
    private final int borderWidth;
    private final boolean circle;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();

    public RoundDrawable(Bitmap bitmap, int borderColor, int borderWidth, boolean isCircle) {
        this.bitmap = bitmap;
        this.borderColor = borderColor;
        // A negative width counts as 0, so no border is drawn.
        this.borderWidth = Math.max(0, borderWidth);
        this.circle = isCircle;
        if (bitmap != null) {
            // CLAMP stretches edge pixels, which never show because the scale always covers the
            // bounds.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
        } else {
            shader = null;
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public boolean isCircle() {
        return circle;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawRect.set(bounds);
        // For example, 100x100 bounds with a 4-pixel border give a rect from 2 to 98, and the
        // stroke centred on it covers 0 to 4 and 96 to 100.
        float inset = borderWidth / 2f;
        drawRect.inset(inset, inset);
        // The size check keeps a zero-sized bitmap from dividing by zero; the bitmap is then not
        // placed at all.
        if (shader != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The larger ratio covers both sides and crops the other; the full bounds are used,
            // not the inset rect, so the border overlaps the image edge. For example, a 200x100
            // bitmap in 100x100 bounds gives scale 1 and dx = (100 - 200) / 2 = -50, so the middle
            // 100 columns show.
            float scale = Math.max(bounds.width() / (float) bitmap.getWidth(),
                    bounds.height() / (float) bitmap.getHeight());
            float dx = bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f;
            float dy = bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f;
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(dx, dy);
            shader.setLocalMatrix(shaderMatrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Empty before any bounds are set, or when the border inset leaves nothing.
        if (drawRect.isEmpty()) {
            return;
        }
        if (circle) {
            // The diameter is the shorter side, so in non-square bounds the circle is centred and
            // the extra length is cut off.
            float radius = Math.min(drawRect.width(), drawRect.height()) / 2f;
            if (shader != null) {
                canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius, bitmapPaint);
            }
            if (borderWidth > 0) {
                canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius, borderPaint);
            }
        } else {
            // For example, an 80x40 rect gives corners of radius 5.
            float radius = Math.min(drawRect.width(), drawRect.height()) / 8f;
            if (shader != null) {
                canvas.drawRoundRect(drawRect, radius, radius, bitmapPaint);
            }
            if (borderWidth > 0) {
                canvas.drawRoundRect(drawRect, radius, radius, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, so a null bitmap takes whatever size the layout gives it.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the corners outside the shape stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
