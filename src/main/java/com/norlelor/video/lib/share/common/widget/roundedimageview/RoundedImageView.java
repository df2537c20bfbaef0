/*
 * Image view that clips its picture to rounded corners and can draw a border over it. The three
 * setters store the radius, border width and border color and redraw, and onDraw rebuilds the clip
 * path each frame from the current size. A radius of 0 skips clipping, and a width of 0 skips the
 * border.
 */
package com.norlelor.video.lib.share.common.widget.roundedimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlelor.imageprovider.util.ImageUtils;

/**
 * An image with rounded corners and an optional border.
 */
public class RoundedImageView extends ImageView {

    /**
     * Reused on every draw so that onDraw allocates no new objects.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCornerRadius;
    private int mBorderWidth;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke style makes the border an outline rather than a filled rectangle over the
        // picture.
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCornerRadius(int radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /** Shows the bitmap and lets go of the one shown before. */
    public void setImageBitmapWrapper(Bitmap bitmap) {
        ImageUtils.setImageBitmapWrapper(this, bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset to the full view bounds on every draw, because the border step below shrinks it in
        // place.
        mRect.set(0, 0, getWidth(), getHeight());
        if (mCornerRadius > 0) {
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            // The save/restore pair limits the clip to the image, so the border drawn afterwards
            // is not clipped.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (mBorderWidth > 0) {
            // The stroke is centred on the rectangle's edge, so moving the rectangle in by half
            // the width keeps the border inside the view: a 4 px border is inset 2 px on each
            // side.
            float inset = mBorderWidth / 2f;
            mRect.inset(inset, inset);
            // Drawn with the same radius as the clip, so with a radius of 0 the border has square
            // corners.
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
        }
    }
}
