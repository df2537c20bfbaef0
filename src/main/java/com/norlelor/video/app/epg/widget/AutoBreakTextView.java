package com.norlelor.video.app.epg.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.checkable.CheckedTextView;

public class AutoBreakTextView extends CheckedTextView {

	private final String tag = "AutoBreakTextView";

	private int lastMeasuredWidth;

	private TextView.BufferType bufferType;

	private boolean breakEnabled = true;
	
	private CharSequence originalText;
	
	private CharSequence brokenText;

	private boolean settingBrokenText = false;

	public AutoBreakTextView(Context context) {
		super(context);
		init(context, null, 0, 0);
	}

	public AutoBreakTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0, 0);
	}

	public AutoBreakTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(21)
	public AutoBreakTextView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr, defStyleRes);
	}

	protected void init(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Setting the same original text again once a broken version exists is ignored, so the
		// inserted separators stay. Any other text becomes the new original and drops the broken
		// copy, so the next measure rebuilds it.
		if (!breakEnabled || TextUtils.isEmpty(brokenText)
				|| TextUtils.isEmpty(originalText)
				|| !originalText.equals(text)) {			

			super.setText(text, type);
			this.originalText = text;
			brokenText = null;
			this.bufferType = type;
			forceLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Rebreaks only when no broken text exists yet or the width changed since the last break.
		if (breakEnabled
				&& !TextUtils.isEmpty(originalText)
				&& (TextUtils.isEmpty(brokenText) || lastMeasuredWidth != getMeasuredWidth())) {		
			brokenText = adjustText(originalText, getAdjustLines(),
					0);			
			if (!TextUtils.isEmpty(brokenText)) {				
				// Keeps super.setText from calling requestLayout while inside onMeasure. The
				// second measure then gives a height that counts the added lines.
				settingBrokenText = true;			
				super.setText(brokenText, bufferType);
				settingBrokenText = false;		
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);				
			}
			lastMeasuredWidth = getMeasuredWidth();
		}
	}

	@Override
	public void requestLayout() {
		if (!settingBrokenText) {
			super.requestLayout();
		}
	}	

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
	}

	public int getAdjustLines() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return getMaxLines();
		} else {
			// -1 never matches lineCount - 1 after an increment, so no line limit applies here.
			return -1;
		}
	}

	public String getLineSeparator() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return System.lineSeparator();
		} else {
			return "\n";
		}
	}

	public CharSequence adjustText(CharSequence text, int lines,
			int shouldReduceWidth) {

		// Despite its name this is the width left for text after padding and shouldReduceWidth.
		int availHeight = getMeasuredWidth() - getTotalPaddingLeft()
				- getTotalPaddingRight() - shouldReduceWidth;
		String lineSeparator;

		if (availHeight <= 0) {

			// Null leaves the unbroken text shown; onMeasure retries on the next pass because
			// brokenText stays empty.
			return null;
		} else {
			Paint textPaint = getPaint();
			lineSeparator = getLineSeparator();
			StringBuilder stringBuilder = new StringBuilder();
			int breakTextReturn;
			int index = 0;
			int lineCount = 0;
			while (index < text.length()) {
				// Number of characters from index that fit in availHeight pixels.
				breakTextReturn = textPaint.breakText(text, index,
						text.length(), true, availHeight, null);
				if (breakTextReturn != 0) {
					stringBuilder.append(text.subSequence(index, index
							+ breakTextReturn));
					index += breakTextReturn;
					if (index < text.length()) {
						stringBuilder.append(lineSeparator);
					}
					lineCount++;
				}
			
				// Once lines - 1 lines are filled, the rest goes unbroken on the last line, e.g.
				// maxLines 2 gives one broken line plus the remainder. If not even one character
				// fits, this also ends the loop, which would otherwise never advance.
				if ((breakTextReturn == 0 || lineCount == lines - 1)&& index < text.length()) {
					stringBuilder.append(text.subSequence(index, text.length()));					
					break;
				}
			}
			return stringBuilder.toString();

		}

	}

}
