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

	public SearchScrollView(Context paramContext) {
		super(paramContext);
		scroller = new Scroller(paramContext);
	}

	public SearchScrollView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		scroller = new Scroller(paramContext);
	}

	public SearchScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		scroller = new Scroller(paramContext);
	}

	protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
	}

	// Scrolling is ignored unless it has been enabled via isCanScroll(true)
	public void scrollTo(int paramInt1, int paramInt2) {
		if (this.canScroll)
			super.scrollTo(paramInt1, paramInt2);
	}

	/**
	 * This is a setter despite its name: it stores the flag and returns it. The flag starts false.
	 */
	public boolean isCanScroll(boolean paramBoolean) {
		this.canScroll = paramBoolean;
		return this.canScroll;
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	// Notifies the listener once the slow scroll animation has ended
	public void computeScroll() {
		// This local shadows the field, which still holds the previous frame's state, so the
		// listener fires once, on the change from running to finished.
		boolean wasScrolling = this.scroller.computeScrollOffset();
		if ((this.wasScrolling) && (!wasScrolling) && (this.scrollListener != null))
			this.scrollListener.onScrollFinished();
		if (wasScrolling) {
			// This goes through the gated scrollTo, so with scrolling disabled the animation runs
			// but the view stays put.
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			invalidate();
		}
		this.wasScrolling = wasScrolling;
	}

	public void smoothScrollToSlow(int destX, int destY, int duration) {
		// A request is ignored while an earlier animation is still running.
		if (!this.scroller.computeScrollOffset()) {
			int direction = destX - getScrollX();
			int destY2 = destY - getScrollY();
			smoothScrollBySlow(direction, destY2, duration);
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
