package com.norlelor.video.app.epg.uikit.view.barrage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

/**
 * Shows barrage items and drives their scroll loop through main-thread messages whose code is
 * noIndex (-1). At most one step is pending at a time, because every sender first checks
 * hasMessages(noIndex).
 */
public class BarrageItemLayout<T> extends FrameLayout implements View.OnFocusChangeListener {
	private final String tag = "BarrageItemLayout@".concat(Integer.toHexString(hashCode()));
	private BarrageItemFactory textItemFactory;
	private BarrageCreator<T> itemManager;

	private final int noIndex = -1;

	private long moveDuration = 1000;
	private long initialDelay = 2500;
	private long loopDelay = 2500;

	private boolean preShow = false;
	private boolean focusScroll;
	private boolean focused;

	// Each scheduled message starts one scroll step of the items.
	private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Only noIndex messages start a scroll step. Any other code returns false and is left
			// to the Handler.
			if (msg.what == noIndex) {
				if (itemManager != null && !itemManager.isStopped()) {
					itemManager.startScroll(BarrageItemLayout.this, textItemFactory,
											moveDuration, scrollCallback);
				}
				return true;
			}
			return false;
		}
	});

	private BarrageCreator.ItemScrollListener scrollCallback = new BarrageCreator.ItemScrollListener() {

		@Override
		public void onShown() {
			if (itemChangeListener != null) {
				itemChangeListener.onItemReset(getLastFullyVisibleItem());
			}

		}

		@Override
		public void onFinished() {
			// The loop continues only while the creator is not stopped. The next step waits
			// loopDelay and is skipped if one is already queued.
			if (!itemManager.isStopped()) {
				if (!handler.hasMessages(noIndex))
					handler.sendEmptyMessageDelayed(noIndex, loopDelay);
				if (itemChangeListener != null) {
					itemChangeListener.onItemChanged(getLastFullyVisibleItem());
				}
			}
		}
	};

	public BarrageItemLayout(Context context) {
		super(context);
		initView();
	}

	public BarrageItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BarrageItemLayout(Context context, AttributeSet attrs,
							 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void setTextItemFactory(BarrageItemFactory itemFactory) {
		this.textItemFactory = itemFactory;
		
		// itemFactory must be non-null. Focusability follows the factory's enabled flag, and the
		// fading edge length equals the item spacing.
		setFocusable(itemFactory.isEnabled());
		setFocusableInTouchMode(itemFactory.isEnabled());
		setFadingEdgeLength(itemFactory.getItemSpacing());
	}
	
	public BarrageItemFactory getTextItemFactory() {
		return textItemFactory;
	}
	

	private void initView() {
		itemManager = new BarrageCreator<T>(getContext());
		setClipChildren(true);
		setClipToPadding(true);
		// Focus scrolling is on by default, so nothing scrolls until the view gains focus and
		// resume() runs.
		focusScroll = true;
		setFocusable(false);
		setFocusableInTouchMode(false);
		setOnFocusChangeListener(this);

		setVerticalFadingEdgeEnabled(true);
		// With no background, a FrameLayout skips drawing. The fading edge would then not be
		// painted.
		if (getBackground() == null) {
			setWillNotDraw(false);
		}
	}

	/**
	 * The bottom edge always fades at full strength. The top edge keeps the default strength.
	 */
	@Override
	protected float getBottomFadingEdgeStrength() {
		return 1;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the items and every pending step, so no scroll runs after detach.
		if (itemManager != null)
			itemManager.reset();

		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// preShow runs once per data or size change. The first step is scheduled here only when
		// focus scrolling is off. Otherwise resume() on focus starts it.
		if (!preShow) {
			preShow = itemManager.preShow(this, textItemFactory, scrollCallback);
			LogUtils.d(tag,
					"onLayout : ", preShow, "   ", focusScroll, "  ", handler.hasMessages(noIndex));
			if (preShow && !focusScroll && !handler.hasMessages(noIndex)) {
				handler.sendEmptyMessageDelayed(noIndex, initialDelay);
			}
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected boolean addViewInLayout(View child, int index,
			ViewGroup.LayoutParams params) {

		return super.addViewInLayout(child, index, params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setDataList(List<T> dataList) {
		if (itemManager != null) {

			// The same list reference is ignored, so changing a list in place does not refresh the
			// items.
			if (itemManager.getDataList() == dataList) {
				LogUtils.e(tag,
						"data source no change!");
				return;
			}

			// While default texts are in use, preShow is kept as is.
			if (!itemManager.isUseDefaultTexts())
				preShow = false;

			itemManager.setDataList(dataList);
			requestLayout();
		}

		// A null or empty list also drops the child views.
		if (dataList == null || dataList.size() == 0) {
			if (getChildCount() > 0) {
				removeAllViewsInLayout();
			}
		}
	}

	public void setVisibleCount(int count) {
		if (itemManager != null)
			itemManager.setMaxItemCount(count);
	}

	public void setItemLayoutPadding(int left, int top, int right, int bottom) {
		// Layout params must already be FrameLayout.LayoutParams, as BarrageLayout sets them. The
		// values go into margins, not padding.
		FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
		params.topMargin = top;
		params.leftMargin = left;
		params.rightMargin = right;
		params.bottomMargin = bottom;
		setLayoutParams(params);
	}

	public void setInitItemCount(int count) {
		if (itemManager != null)
			itemManager.setVisibleCount(count);
	}

	public T getLastFullyVisibleItem() {
		return itemManager != null ? itemManager.getVisibleData(this) : null;
	}

	public List<T> getDataList() {
		return itemManager == null ? null : itemManager.getDataList();
	}

	public int getAvailableWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	public int getAvailableHeight() {
		return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
	}

	public synchronized void pause() {
		if (handler.hasMessages(noIndex))
			handler.removeMessages(noIndex);
		if (itemManager != null)
			itemManager.stopAnimation();
	}

	public void start() {
		resume();
	}

	public synchronized void resume() {
		LogUtils.d(tag, "resume");
		// With focus scrolling on, this does nothing until the view is focused.
		if (focusScroll && !focused)
			return;
		if (!preShow) {
			requestLayout();
		}
		// Restarts only when the creator is stopped and no step is queued. The first step then
		// waits initialDelay.
		if (!handler.hasMessages(noIndex) && itemManager.isStopped()) {
			if (itemManager != null)
				itemManager.resumeAnimation();
			LogUtils.d(tag, "resume send empty message");
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(noIndex, initialDelay);
		}
	}

	public void setCreator(BarrageCreator.Creator creator) {
		if (itemManager != null) {
			itemManager.setTextCreator(creator);
		}
	}

	/**
	 * The first argument sets both delays, and the second sets moveDuration. Example:
	 * setTime(3000, 500) gives initialDelay 3000, loopDelay 3000 and moveDuration 500. A second
	 * argument of 0 or less gives moveDuration 350.
	 */
	public void setTime(long initialDelay, long loopDelay) {
		if (initialDelay <= 0) {
			this.initialDelay = 0;
			this.loopDelay = 0;
		} else {
			this.initialDelay = initialDelay;
			this.loopDelay = initialDelay;
		}
		if (loopDelay <= 0)
			this.moveDuration = 350;
		else
			this.moveDuration = loopDelay;

	}

	/**
	 * Delays of 0 or less become 0. A moveDuration of 0 or less becomes 350.
	 */
	public void setTime(long initialDelay, long loopDelay, long moveDuration) {
		if (initialDelay <= 0)
			this.initialDelay = 0;
		else
			this.initialDelay = initialDelay;
		if (loopDelay <= 0)
			this.loopDelay = 0;
		else
			this.loopDelay = loopDelay;
		if (moveDuration <= 0)
			this.moveDuration = 350;
		else
			this.moveDuration = moveDuration;
	}

	/**
	 * Turning focus scrolling on also stops the creator until focus arrives.
	 */
	public void setFocusScroll(boolean value) {
		LogUtils.d(tag,
				"setFocusScroll : ", value);
		this.focusScroll = value;
		if (itemManager != null)
			itemManager.setStopped(value);
	}

	/**
	 * Ignored while focus scrolling is off.
	 */
	public void onFocusChange(boolean hasFocus) {
		if (!focusScroll)
			return;
		if (hasFocus) {
			focused = true;
			resume();
		} else {
			focused = false;
			pause();
		}
	}

	/**
	 * Clears preShow so the default texts are laid out on the next pass.
	 */
	public void useDefault() {
		preShow = false;
		if (itemManager != null)
			itemManager.setUseDefaultTexts(true);
		requestLayout();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		onFocusChange(hasFocus);
	}
	private ItemChangeListener<T> itemChangeListener;
	public void setItemChangeListener(ItemChangeListener listener) {
		itemChangeListener = listener;
	}
	/**
	 * BarrageLayout clears this on every size change, so the items are laid out again for the new
	 * size.
	 */
	public void setIsPreShow(boolean flag) {
		preShow = flag;
	}

	public interface ItemChangeListener<T> {
		void onItemChanged(T t);

		void onItemReset(T t);
	}
}
