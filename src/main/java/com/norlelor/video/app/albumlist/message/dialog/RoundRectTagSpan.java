package com.norlelor.video.app.albumlist.message.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded, coloured background tag.
 */
public class RoundRectTagSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;

    public RoundRectTagSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Reserves 16 extra pixels. For example, 40-pixel text takes 56 pixels, of which the
        // background uses 50.
        return (int) paint.measureText(charSequence, start, end) + 16;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        int paintColor = paint.getColor();
        paint.setColor(bgColor);
        // The background is inset 4 pixels from the top and 13 from the bottom, and extends 10
        // pixels past the text width.
        RectF rectF = new RectF(x, top + 4, (int) paint.measureText(charSequence, start, end) + x + 10, bottom - 13);
        canvas.drawRoundRect(rectF, 5, 5, paint);
        paint.setColor(textColor);
        canvas.drawText(charSequence, start, end, x + 4, y, paint);
        // Restores the colour because the same paint draws the rest of the text.
        paint.setColor(paintColor);
    }
}
