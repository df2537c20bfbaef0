package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws one line of text, vertically centred, over a background drawable sized to the text.
 */
public class TextCanvas extends CanvasView {

	private String text;
	private Paint paint;
	private Rect textBounds = new Rect();
	private Rect padding = new Rect();
	private Drawable background;
	private int textSize = 13;
	private int textColor = Color.WHITE;
	private Context context;

	public TextCanvas(Context context) {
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

	public void setBackground(int resId) {
		this.background = context.getResources().getDrawable(resId);
	}

	@Override
	public void draw(Canvas c) {
		c.save();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		// text and background must be set before draw is called.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		background.getPadding(padding);

		int top = 0;
		int bg_height;
		int bg_width;
		int textLeft;
		if (getHeight() > 0) {
			bg_height = getHeight();
		} else {
			// Without a set height, the background is exactly as tall as the text bounds.
			bg_height = textBounds.height();
		}
		bg_width = top + textBounds.width() + padding.left + getPaddingLeft()
				+ getPaddingRight();
		background.setBounds(0, top, bg_width, top + bg_height);
		background.draw(c);

		// Subtracting textBounds.left lines up the leftmost ink, not the drawing origin, with the
		// padding.
		textLeft = 0 + padding.left + getPaddingLeft() - textBounds.left;
		// This computes the baseline, since bounds.top is negative above it. For example, a height
		// of 40, text height of 10 and top of -9 give 15 + 9 = 24.
		top += (bg_height - textBounds.height()) / 2 - textBounds.top;
		c.drawText(text, textLeft, top, paint);
		c.restore();
	}

}
