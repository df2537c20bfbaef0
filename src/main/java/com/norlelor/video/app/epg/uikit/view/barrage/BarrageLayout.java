package com.norlelor.video.app.epg.uikit.view.barrage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stacks the item layout at index 0 with an overlay above it at index 1, anchored to the bottom.
 * Each call is forwarded to the item layout.
 */
public class BarrageLayout<T> extends FrameLayout {
	private final String tag = BarrageLayout.class.getSimpleName().concat("@").concat(Integer.toHexString(hashCode()));
	private BarrageOverlayLayout overlayLayout;
	private BarrageItemLayout<T>  itemLayout;

	public void useDefault() {
		if (itemLayout != null)
			itemLayout.useDefault();
	}

	public BarrageLayout(Context context) {
		super(context);
		initView();
	}

	public BarrageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BarrageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		setClipToPadding(true);
		setClipChildren(true);
		itemLayout = new BarrageItemLayout<T>(getContext());
		// Width starts at 0. onLayout gives the real size once the parent's size is known.
		this.addView(itemLayout, 0, new LayoutParams(
				0, LayoutParams.MATCH_PARENT));

		overlayLayout = new BarrageOverlayLayout(getContext());
		// The overlay starts at 0×0. onLayout widens it to full width, but its height stays 0
		// until setBackgroundAndOverlaybg passes a positive height.
		LayoutParams hp = new LayoutParams(0, 0);
		hp.gravity = Gravity.BOTTOM;
		this.addView(overlayLayout, 1, hp);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only on size change, the item layout fills the content area minus its own margins.
		// Example: width 400, padding 10+10, margins 5+5 gives 370. Setting the params here
		// requests another layout pass.
		if (changed) {
			if (itemLayout != null) {
				LayoutParams scp = (LayoutParams) itemLayout
						.getLayoutParams();
				scp.width = getMeasuredWidth() - getPaddingLeft()
						- getPaddingRight() - scp.leftMargin - scp.rightMargin;
				scp.height = getMeasuredHeight() - getPaddingTop()
						- getPaddingBottom() - scp.topMargin - scp.bottomMargin;
				// Forces the items to be laid out again at the new size.
				itemLayout.setIsPreShow(false);
				itemLayout.setLayoutParams(scp);
			}
			if (overlayLayout != null) {
				LayoutParams scp = (LayoutParams) overlayLayout
						.getLayoutParams();
				scp.width = getMeasuredWidth();
				overlayLayout.setLayoutParams(scp);
			}
		}
		
	}

	public void setTextItemFactory(BarrageItemFactory factory) {
		if (itemLayout != null)
			itemLayout.setTextItemFactory(factory);
	}

	public BarrageItemFactory getTextItemFactory() {
		return itemLayout == null ? null : itemLayout.getTextItemFactory();
	}

	public void setFocusScroll(boolean value) {
		if (itemLayout != null)
			itemLayout.setFocusScroll(value);
	}

	public void onFocusChange(boolean hasFocus) {
		if (itemLayout != null)
			itemLayout.onFocusChange(hasFocus);
	}

	public void setTime(long initialDelay, long loopDelay) {
		if (itemLayout != null)
			itemLayout.setTime(initialDelay, loopDelay);
	}

	public void setTime(long initialDelay, long loopDelay, long moveDuration) {
		if (itemLayout != null)
			itemLayout.setTime(initialDelay, loopDelay, moveDuration);
	}

	public void setBackgroundAndOverlaybg(Drawable drawable, int width, int height) {
		if (overlayLayout != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overlayLayout.setBackground(drawable);
			} else {
				overlayLayout.setBackgroundDrawable(drawable);
			}
			ViewGroup.LayoutParams params = overlayLayout.getLayoutParams();
			// A width of 0 or less uses the current measured width. A height of 0 or less leaves
			// the height unchanged.
			params.width = width <= 0 ? getMeasuredWidth() : width;
			if(height > 0) {
				params.height = height;
			}
			overlayLayout.setLayoutParams(params);
		}
	}

	public void setDataList(List<T> dataList) {
		if (itemLayout != null)
			itemLayout.setDataList(dataList);
	}

	public View getOverLayView(){
		return overlayLayout;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public BarrageItemLayout getItemLayout() {
		return itemLayout;
	}

	public void start() {
		if (itemLayout != null)
			itemLayout.start();
	}

	public void pause() {
		if (itemLayout != null)
			itemLayout.pause();
	}

	public void setItemChangeListener(BarrageItemLayout.ItemChangeListener listener) {
		if (itemLayout != null)
			itemLayout.setItemChangeListener(listener);
	}

	public void resume() {
		if (itemLayout != null)
			itemLayout.resume();
	}

	public void setVisibleCount(int count) {
		if (itemLayout != null)
			itemLayout.setVisibleCount(count);
	}

	public void setItemLayoutPadding(int left, int top, int right, int bottom) {
		if (itemLayout != null)
			itemLayout.setItemLayoutPadding(left, top, right, bottom);
	}

	public void setInitItemCount(int count) {
		// A count of 0 or less falls back to 2.
		if (count <= 0)
			count = 2;
		if (itemLayout != null)
			itemLayout.setInitItemCount(count);
	}

	public T getLastFullyVisibleItem() {
		return itemLayout != null ? itemLayout.getLastFullyVisibleItem() : null;
	}
	
	public List<T> getDataList() {
		return itemLayout != null ? itemLayout.getDataList() : null;
	}

	public void setCreator(BarrageCreator.Creator creator) {
		if (itemLayout != null)
			itemLayout.setCreator(creator);
		
	}

	@Override
	public void setBackground(Drawable background) {
		// setBackground exists only from API 16. Older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			super.setBackground(background);
		else
			super.setBackgroundDrawable(background);
	}
}
