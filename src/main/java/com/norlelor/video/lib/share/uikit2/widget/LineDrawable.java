package com.norlelor.video.lib.share.uikit2.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.uikit.utils.ResourceUtil;

/**
 * Strokes a single horizontal line across the bounds.
 */
public class LineDrawable extends Drawable {

    private String tag = LineDrawable.class.getSimpleName();

    private static final int lineColor = Color.parseColor("#4EF8F8F8");
    private static final int lineWidth = ResourceUtil.getPx(2);

    private Paint paint;
    private Path path;

    public LineDrawable() {
        initPaint();
    }

    private void initPaint() {
        tag = tag + "@" + Integer.toHexString(hashCode());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        path = new Path();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        LogUtils.d(tag, "bounds.left = ", bounds.left, " bounds.top = ", bounds.top, " bounds.right = ", bounds.right, " bounds.bottom = ", bounds.bottom);
        int height = bounds.height();
        int width = bounds.width();
        path.reset();
        // y is measured from bounds.top. Example: height 20 with lineWidth 2 gives
        // y = bounds.top + 11.
        path.moveTo(bounds.left, bounds.top + (lineWidth + height) / 2);
        path.lineTo(bounds.right, bounds.top + (height + lineWidth) / 2);
        // Closing adds a return segment along the same horizontal line.
        path.close();

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /**
     * Alpha and colour filter are ignored, and getOpacity returns 0, which is PixelFormat.UNKNOWN.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
