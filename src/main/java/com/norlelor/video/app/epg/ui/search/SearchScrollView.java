package com.norlelor.video.app.epg.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * Horizontal scroller moved by its own Scroller animation, and only while scrolling is enabled
 * through isCanScroll(true).
 */
public class SearchScrollView extends HorizontalScrollView {

	private boolean canScroll = false;
	private ScrollListener scrollListener;
	private Scroller scroller;
	private boolean wasScrolling;

	public static abstract interface ScrollListener {
		public abstract void onScrollFinished();
	}

	public SearchScrollView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public SearchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public SearchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new Scroller(context);
	}

	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
	}

	// Scrolling is ignored unless it has been enabled via isCanScroll(true)
	public void scrollTo(int x, int y) {
		if (this.canScroll)
			super.scrollTo(x, y);
	}

	/**
	 * This is a setter despite its name: it stores the flag and returns it. The flag starts false.
	 */
	public boolean isCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
		return this.canScroll;
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	// Notifies the listener once the slow scroll animation has ended
	public void computeScroll() {
		// The field still holds the previous frame's state, so the
		// listener fires once, on the change from running to finished.
		boolean isScrolling = this.scroller.computeScrollOffset();
		if ((this.wasScrolling) && (!isScrolling) && (this.scrollListener != null))
			this.scrollListener.onScrollFinished();
		if (isScrolling) {
			// This goes through the gated scrollTo, so with scrolling disabled the animation runs
			// but the view stays put.
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			invalidate();
		}
		this.wasScrolling = isScrolling;
	}

	public void smoothScrollToSlow(int destX, int destY, int duration) {
		// A request is ignored while an earlier animation is still running.
		if (!this.scroller.computeScrollOffset()) {
			int dx = destX - getScrollX();
			int dy = destY - getScrollY();
			smoothScrollBySlow(dx, dy, duration);
		}
	}

	public void smoothScrollBySlow(int dx, int dy, int duration) {
		this.scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
		// invalidate leads to a redraw, which calls computeScroll and advances the animation.
		invalidate();
	}

	public void requestChildFocus(View child, View focused) {
		// Focus requests without a focused view are dropped.
		if (focused != null)
			super.requestChildFocus(child, focused);
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		return false;
	}

	public Scroller getScroller() {
		return this.scroller;
	}
}
