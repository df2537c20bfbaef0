package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextCanvas extends BaseCanvasView {
    private String text;
    private Paint paint;
    private Drawable backgroundDrawable;
    private Rect textBounds = new Rect();
	private Rect padding = new Rect();
    private Context context;
    
    /**
     * Paint text size is in pixels.
     */
    private int textSize = 13;
    private int textColor = 0xffffffff;
    
    public TextCanvas(Context context) {
        super();
        this.context = context;
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setTextSize(int size) {
        this.textSize = size;
    }
    
    public void setTextColor(int color) {
        this.textColor = color;
    }
    
    public void setBackground(int background) {
        backgroundDrawable = context.getResources().getDrawable(background);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Both text and the background must be set before drawing.
        canvas.save();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        backgroundDrawable.getPadding(padding);
        // A height of zero falls back to the measured text height.
        int tmpHeight = getHeight() > 0 ? getHeight() : textBounds.height();
        
        // Only the drawable's left padding widens the background; its right padding is not added.
        backgroundDrawable.setBounds(getPaddingLeft(), getPaddingTop(),padding.left + textBounds.width() + getPaddingLeft() + getPaddingRight(), getPaddingTop() + tmpHeight);
        backgroundDrawable.draw(canvas);
        // textBounds.left and .top are relative to the baseline origin, and top is negative. With
        // height 30, bounds height 10 and top -8, y = 10 + paddingTop + 8, which centres the
        // glyphs.
        canvas.drawText(text, getPaddingLeft() + padding.left - textBounds.left, (tmpHeight - textBounds.height())/2 + getPaddingTop() - textBounds.top, paint);
        
        canvas.restore();
    }
}
