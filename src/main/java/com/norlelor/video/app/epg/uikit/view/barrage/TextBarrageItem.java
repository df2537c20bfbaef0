package com.norlelor.video.app.epg.uikit.view.barrage;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One text entry: a TextView plus FrameLayout params. Its margins set its place, and scrolling
 * changes topMargin only.
 */
public class TextBarrageItem extends StyledItem{
	private final String tag = TextBarrageItem.class.getSimpleName().concat("@").concat(Integer.toHexString(hashCode()));
	/**
	 * -1 marks position and index as not yet assigned.
	 */
	private int position = -1;
	private int index = -1;
	private int leftPosition;
	private int topPosition;
	private int bottomLimit;
	private int travelDistance;
	private int endTop;
	TextView textView;
	private int itemWidth;
	private int itemHeight;
	private boolean fading = false;
	FrameLayout.LayoutParams layoutParams;

	public TextBarrageItem(BarrageItemFactory tif, String text) {
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP;
		// The starting margins come from the style's margin fields.
		layoutParams.leftMargin = tif.getStyle().marginLeft;
		layoutParams.bottomMargin = tif.getStyle().marginBottom;
		layoutParams.topMargin = tif.getStyle().marginTop;
		layoutParams.rightMargin = tif.getStyle().marginRight;
		setStyle(tif.getStyle().copy());
		bindView(tif, getStyle(), text);
	}


	public void bindView(BarrageItemFactory tif, ItemStyle2 style, String text) {
		textView = new TextView(tif.getItemLayout().getContext());
		applyStyle(textView, tif, style);


		textView.setText(text);
		// Measures with no limit to get the natural text size before attach. That size is stored
		// with setSize.
		textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		textView.setLayoutParams(getLayoutParams());
		setSize(textView.getMeasuredWidth(), textView.getMeasuredHeight());

	}

	private void applyStyle(TextView textView, BarrageItemFactory tif, ItemStyle2 style) {
		textView.setEllipsize(style.ellipsize);
		textView.setIncludeFontPadding(false);

		// The background resource wins over the background drawable. With neither set, the
		// background is transparent.
		if (style.backgroundResId != -1)
			textView.setBackgroundResource(style.backgroundResId);
		else if (style.getBackground() != null) {
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				textView.setBackground(style.getBackground());
			} else {
				textView.setBackgroundDrawable(style.getBackground());
			}
		} else {
			textView.setBackgroundColor(Color.TRANSPARENT);
		}

		textView.setGravity(style.getGravity());
		if (style.getMaxLines() > 0) {
			textView.setMaxLines(style.getMaxLines());
		}
		textView.setPadding(style.paddingLeft, style.paddingTop,
				style.paddingRight, style.paddingBottom);

		// Keeps the item inside the item layout's width minus the side margins. Example:
		// available 370 and margins 10+10 give 350. The item layout must already be measured.
		textView.setMaxWidth(tif.getItemLayout().getAvailableWidth()
					- style.marginLeft - style.marginRight);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);

		textView.setTextColor(style.textColor);
		// Minimum height is text size plus vertical padding. Example: 24 + 4 + 4 gives 32.
		textView.setMinHeight((int) (textView.getTextSize() + textView.getPaddingTop() + textView
				.getPaddingBottom()));
		textView.setWillNotDraw(true); 
		if (style.cornerRadius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final float radius = style.cornerRadius;
			textView.setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
				}
			});
			textView.setClipToOutline(true);
		}
	}

	/**
	 * Reuses the existing TextView for new text. It clears fading and restores full alpha so a
	 * faded-out item shows again.
	 */
	public void update(BarrageItemFactory tif, String text) {
		fading = false;
		setStyle(tif.getStyle().copy());

		layoutParams.leftMargin = tif.getStyle().marginLeft;
		layoutParams.bottomMargin = tif.getStyle().marginBottom;
		layoutParams.topMargin = tif.getStyle().marginTop;
		layoutParams.rightMargin = tif.getStyle().marginRight;


		textView.setAlpha(1);
		applyStyle(textView, tif, getStyle());
		textView.setText(text);
		textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		textView.setLayoutParams(getLayoutParams());
		setSize(textView.getMeasuredWidth(), textView.getMeasuredHeight());

	}


	public FrameLayout.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLeft(int left) {
		layoutParams.leftMargin = left;
		leftPosition = left;


	}
	
	/**
	 * topPosition is where the scroll starts. Call setEndTop after this.
	 */
	public void setTop(int top) {
		layoutParams.topMargin = top;
		topPosition = top;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
	/**
	 * progress runs from 0 to 1. Example: top 100, endTop 40 and progress 0.5 give topMargin 70.
	 * Fading items also go from alpha 1 to 0.
	 */
	public void applyProgress(float progress, ViewGroup parent) {
		if (fading)
			textView.setAlpha(1 - progress);
		layoutParams.topMargin =  (int) (topPosition + travelDistance * progress);
	}

	public void setSize(int measuredWidth, int measuredHeight) {
		itemWidth = measuredWidth;
		itemHeight = measuredHeight;
	}
	
	public int getHeight() {
		return itemHeight;
	}
	public int getTop() {
		return topPosition;
	}
	public int getEndTop() {
		return endTop;
	}

	public boolean isFading() {
		return fading;
	}
	public void setFading(boolean fading) {
		this.fading = fading;
	}

	public void recycle() {
	}

	public void setBottomLimit(int bottom) {
		bottomLimit = bottom;
	}

	/**
	 * Travel is measured from the current topPosition. Example: top 100, end 40 gives -60, which
	 * moves the item up.
	 */
	public void setEndTop(int top) {
		this.endTop = top;
		travelDistance = endTop - topPosition;
	}
	public int getTravelDistance(){
		return travelDistance;
	}

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
