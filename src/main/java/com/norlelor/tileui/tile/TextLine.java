package com.norlelor.tileui.tile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * One laid-out line of text. The layout writes these public fields; index is fixed at creation.
 */
public class TextLine
{
    public final int index;
    public String text;
    public float textX;
    public float textY;
    public float height;
    public TextUtils.TruncateAt ellipsize;

    public Paint paint;

    public TextLine(Paint paint, int index)
    {
        this.paint = paint;
        this.index = index;
    }

    /**
     * Clears a line so it can be reused; index and paint are kept.
     */
    public void reset()
    {
        text = null;
        textX = 0;
        textY = 0;
        height = 0;
        ellipsize = null;
    }

    /**
     * Draws with the paint passed in, not the field. text must be non-null here.
     */
    public void draw(Canvas canvas, Paint paint)
    {
        canvas.drawText(text, textX, textY, paint);
    }

    /**
     * A line with no height or no text is treated as blank.
     */
    public boolean isBlank()
    {
        return height <= 0 || TextUtils.isEmpty(text);
    }

    public static final class TempMetrics
    {
        /**
         * Returns the calling thread's single instance, with its fields zeroed. A second call on
         * the same thread returns and resets that same object, so two cannot be held at once.
         */
        public static TempMetrics obtain()
        {
            TempMetrics metrics = pool.get();
            metrics.start = 0;
            metrics.width = 0;
            metrics.end = 0;
            return metrics;
        }

        private static final ThreadLocal<TempMetrics> pool = new ThreadLocal<TextLine.TempMetrics>() {
            @Override
            protected TextLine.TempMetrics initialValue()
            {
                return create();
            }

            protected TempMetrics create()
            {
                return new TempMetrics();
            }
        };

        int start;
        int end;
        float width;
    }
}
