package com.norlelor.video.app.albumdetail.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

/**
 * Draws the drawable from getDrawable inside text and holds it only weakly, so it is fetched again
 * once collected.
 */
public abstract class CenteredDrawableSpan extends DynamicDrawableSpan
{

    private WeakReference<Drawable> drawableRef;

    protected CenteredDrawableSpan(final int verticalAlignment)
    {
        super(verticalAlignment);
    }

    @Override
    public void draw(@NonNull final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x, final int top, final int y,
                     final int bottom, @NonNull final Paint paint)
    {
        Drawable b = loadDrawable();
        canvas.save();
        // By default the drawable's bottom sits on the line bottom; baseline alignment lifts it by
        // the descent.
        int transY = bottom - b.getBounds().bottom;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
      if (mVerticalAlignment == ALIGN_BASELINE)
      {
        transY -= fm.descent;
      }
      // 2: center the drawable on the text line
      else if (mVerticalAlignment == 2)
        transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
      // Centering example: y=40, ascent=-20, descent=5 and drawable height 20 give
      // (45+20)/2-10=22.
      canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull final Paint paint, final CharSequence text,
                       final int start, final int end, @Nullable final Paint.FontMetricsInt fm)
    {
        Drawable b = loadDrawable();
        Rect bounds = b.getBounds();
        if (fm != null)
        {
            Paint.FontMetricsInt hfm = paint.getFontMetricsInt();
            int paintHeight = hfm.bottom - hfm.top;
            int drawableHeight = bounds.bottom - bounds.top;

            int h = drawableHeight / 2 - paintHeight / 4;
            // Reserved height equals the drawable height, raised by a quarter of the text height:
            // drawable 40, text 20 gives ascent -25, descent 15.
            fm.ascent = fm.top = -(drawableHeight / 2 + paintHeight / 4);
            fm.bottom = fm.descent = h;
        }
        // Width is bounds.right, so bounds are assumed to start at x 0.
        return bounds.right;
    }

    private Drawable loadDrawable()
    {
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null)
        {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }
}
