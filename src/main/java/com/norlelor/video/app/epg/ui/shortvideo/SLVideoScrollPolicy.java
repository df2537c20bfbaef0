package com.norlelor.video.app.epg.ui.shortvideo;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.video.albumlist.widget.BlocksView;

/**
 * 滚动列表时触发顶部视图隐藏和显示事件
 */

public class SLVideoScrollPolicy extends UserActionPolicy {

	private ScrollCallback callback;
	/**
	 * Prevents repeated collapse or expand callbacks. It starts false, so an expand before any
	 * collapse does nothing.
	 */
	private boolean headerHidden;
	private Handler mainHandler;

	public SLVideoScrollPolicy(ScrollCallback callback) {
		mainHandler = new Handler(Looper.getMainLooper());
		this.callback = callback;
	}

	@Override
	public void onFirstLayout(ViewGroup parent) {
		// A list that cannot scroll starts with the header collapsed.
		if (cast(parent).getLayoutManager().isCanScroll(false) == false) {
			this.collapse();
		} else {
			this.expand();
		}
	}

	@Override
	public void onScroll(ViewGroup parent, int deltaY) {
		// The threshold is half the top padding; for example, padding 100 keeps the header
		// expanded while the offset is under 50. A missing first view gives an offset of -1, which
		// also expands.
		int threshold = callback.getBlocksView().getPaddingTop()/2;
		if (deltaY >= 0 || getScrollOffset() < threshold) {
			this.expand();
		} else if (deltaY < 0) {
			this.collapse();
		}
	}

	private void collapse() {
		if (!headerHidden) {
			// The flag is set before posting, so repeated calls off the main thread post only one
			// callback.
			headerHidden = true;
			if (isOnMainThread()) {
				callback.onCollapse();
			} else {
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						callback.onCollapse();
					}

				});
			}
		}
	}

	private void expand() {
		if (headerHidden) {
			headerHidden = false;
			if (isOnMainThread()) {
				callback.onExpand();
			} else {
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						callback.onExpand();
					}

				});
			}
		}
	}

	private int getScrollOffset() {
		View view = callback.getBlocksView().getViewByPosition(0);
		return view != null ? view.getTop() - callback.getBlocksView().getScrollY() : -1;
	}

	private boolean isOnMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public interface ScrollCallback {

		void onCollapse();

		void onExpand();

		BlocksView getBlocksView();
	}

}
