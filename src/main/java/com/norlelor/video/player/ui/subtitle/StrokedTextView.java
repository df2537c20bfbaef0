package com.norlelor.video.player.ui.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.norlelor.video.player.utils.ScreenUtils;

/**
 * Draws text twice, first as an outline in the stroke color and then filled in the text color, so
 * subtitles stay readable on any background.
 */
public class StrokedTextView extends TextView {

	private float strokeWidth;
	private int strokeColor;
	private boolean stroking;

	public StrokedTextView(Context context) {
		this(context, null);
	}

	public StrokedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StrokedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeColor = getCurrentTextColor();
		strokeWidth = 0;

		strokeWidth = ScreenUtils.dpToPx(getContext(), strokeWidth);
		Log.d("StrokedTextView", "init mStrokeWidth = " + strokeWidth);
	}

	/**
	 * While onDraw swaps the color and shadow, those setters request another redraw; dropping the
	 * requests stops each frame from scheduling the next.
	 */
	@Override
	public void invalidate() {
		if(stroking) {
			return;
		}
		else {
			super.invalidate();
		}
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Log.d("StrokedTextView", "onDraw, mStrokeWidth = " + strokeWidth);
		// A width of zero or less, as set by the constructor, draws the text once without an
		// outline.
		if( strokeWidth > 0) {
			stroking = true;
			TextPaint tp = getPaint();
			int color = getCurrentTextColor();

			//draw out stroke
			float textShadowRadius = getShadowRadius();
			tp.setStyle(Paint.Style.STROKE);
			tp.setStrokeWidth(strokeWidth);

			setTextColor(strokeColor);
			setShadowLayer(0, getShadowDx(), getShadowDy(), getShadowColor());

			super.onDraw(canvas);

			// The fill pass restores the saved color and shadow and draws last, so it covers the
			// inner half of the stroke.
			setTextColor(color);
			setShadowLayer(textShadowRadius, getShadowDx(), getShadowDy(), getShadowColor());
			tp.setStyle(Paint.Style.FILL);
			tp.setStrokeWidth(0);
			super.onDraw(canvas);
			stroking =false;
		}
		else {
			super.onDraw(canvas);
		}

	}


}
