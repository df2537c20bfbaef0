package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norlelor.video.albumlist.utils.DensityUtil;

/**
 * Vertical scroll Bar
 */
public class ScrollBar {
	private static int minThumbSize;
	private int startOffset;
	private int contentHeight;
	private int scrollOffset;
	private int viewHeight;
	private int viewWidth;
	private Rect padding = new Rect();
	private Drawable thumb;
	
	public ScrollBar(Context context, Drawable thumb) {
		this.thumb = thumb;
		// This field is static, so the most recently constructed instance sets the minimum for all
		// instances.
		minThumbSize = DensityUtil.dip2px(context, 40);
	}
	public ScrollBar(Context context) {
		this(context, null);
	}

	public void draw(Canvas canvas) {
		// Thumb length is the visible fraction of the track, with a minimum. With view 600 and
		// content 2400 this gives 150 px, raised to minThumbSize if that is larger.
		int thumbHeight = Math.max(minThumbSize, Math.round((float)viewHeight * viewHeight / contentHeight));
		int right = viewWidth - padding.right;
		int left = right - thumb.getMinimumWidth();
		int range = viewHeight - padding.top - padding.bottom - thumbHeight;
		// Maps the scroll offset over the scrollable span onto the free track. With range 450 and
		// offset 900 of 1800 this gives 225.
		int top = padding.top + startOffset + Math.round((float)range * scrollOffset / (contentHeight - viewHeight));
		int bottom = top + thumbHeight;
		
		thumb.setBounds(left, top, right, bottom);
		thumb.draw(canvas);
	}
	
	public void setAlpha(int alpha) {
		if (thumb != null) {
			thumb.setAlpha(alpha);
		}
		
	}
	

	public void setScrollParams(int viewWidth, int startOffset, int contentHeight, int scrollOffset, int viewHeight) {
		this.viewWidth = viewWidth;
		this.startOffset = startOffset;
		this.contentHeight = contentHeight;
		this.scrollOffset = scrollOffset;
		this.viewHeight = viewHeight;
	}
	
	public void setThumb(Drawable thumb) {
		this.thumb = thumb;
	}
	
	public void setPadding(int left, int top, int right, int bottom) {
		padding.set(left, top, right, bottom);
	}
	
	public Drawable getThumb() {
		return thumb;
	}

	public Rect getThumbBounds() {
		return thumb.getBounds();
	}
}
