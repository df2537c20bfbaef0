package com.norlelor.video.albumlist.widget;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norlelor.video.albumlist.utils.DensityUtil;
import com.norlelor.video.albumlist.utils.WeakHandler;

/**
 * Layout manager that, on a background thread, measures items beyond the attached range, about
 * preloadPadding pixels each way (300dp by default).
 */
public class PreloadLayoutManager extends LayoutManager2 {
	protected int preloadPadding;

	private WeakHandler messageHandler;

	// positions currently attached
	private int attachedFirstPosition = -1;
	private int attachedLastPosition = -1;

	// positions currently preloaded
	private int firstPreloadPosition = -1;
	private int lastPreloadPosition = -1;

	private volatile boolean stopped = false;
	private volatile boolean enabled = false;

	/**
	 * One thread is shared by all instances and started lazily in initHandler.
	 */
	private static volatile HandlerThread preloadThread = new HandlerThread("blocksview-preload");

	/**
	 * This is true for any thread other than the preload thread, not only the UI thread.
	 */
	public static boolean isOnMainThread() {
		return preloadThread != Thread.currentThread();
	}

	/**
	 * On the preload thread an item is only measured and the preload range extended; other threads
	 * get a normal layout.
	 */
	@Override
	public int createItem(int position, boolean append, Object[] outParam) {
		if (isOnMainThread()) {
			return super.createItem(position, append, outParam);
		} else {
			return measurePreloadItem(position, append);
		}
	}

	public int getFirstPreloadPosition() {
		return firstPreloadPosition;
	}

	public int getLastPreloadPosition() {
		return lastPreloadPosition;
	}

	@Override
	public int getStartPositionForAppend() {
		if (isOnMainThread()) {
			return super.getStartPositionForAppend();
		} else {
			// On the preload thread, appending continues past the preloaded range rather than the
			// attached one.
			return lastPreloadPosition + 1;
		}
	}

	@Override
	public int getStartPositionForPrepend() {
		if (isOnMainThread()) {
			return super.getStartPositionForPrepend();
		} else {
			return firstPreloadPosition - 1;
		}
	}

	public PreloadLayoutManager(BlocksView blocksView) {
		super(blocksView);
		preloadPadding = DensityUtil.dip2px(getContext(), 300);
	}

	private void updatePreload() {
		if (mBlocksView.getWidth() == 0 || mBlocksView.getHeight() == 0) {
			return;
		}
		int first = mBlocksView.getFirstAttachedPosition();
		int last = mBlocksView.getLastAttachedPosition();

		// This runs only when the attached range changed since the last pass, and the preload
		// range restarts from it.
		if (first != -1 && last != -1 && (attachedFirstPosition != first || attachedLastPosition != last)) {
			attachedFirstPosition = firstPreloadPosition = first;
			attachedLastPosition = lastPreloadPosition = last;

			// The scroll direction is filled first.
			if (mBlocksView.getDirection() == View.FOCUS_DOWN) {
				preloadNext();
				preloadPrevious();
			} else {
				preloadPrevious();
				preloadNext();
			}

			// clear preload cache only after preloading
			mBlocksView.clearUselessPreloadCache(firstPreloadPosition, lastPreloadPosition);
		}
	}

	// load padding pixels of next views
	private void preloadNext() {
		int sumView = 0;
		for (; ; ) {
			int result = mLayoutHelper.appendPreLoad();
			// no more items
			if (result == 0) {
				return;
			}
			sumView += result;

			// Loading stops once the measured sizes reach preloadPadding, and the last item may
			// overshoot it.
			if (sumView >= preloadPadding) {
				return;
			}
		}
	}

	// load padding pixels of previous views
	private void preloadPrevious() {
		int sumView = 0;
		for (; ; ) {
			int result = mLayoutHelper.prependPreLoad();
			// no more items
			if (result == 0) {
				return;
			}
			sumView += result;

			if (sumView >= preloadPadding) {
				return;
			}
		}
	}

	public void setPreloadExtraPadding(int size) {
		preloadPadding = size;
	}

	private int measurePreloadItem(int position, boolean append) {
		synchronized (this) {
			int s = 0;
			// With no items this returns 0, which the preload loops read as no more items.
			if (getCount() > 0) {
				View v = mBlocksView.obtainPreloadView(position);
				if (append) {
					if (position > lastPreloadPosition) {
						lastPreloadPosition = position;

					}
				} else {
					if (position < firstPreloadPosition) {
						firstPreloadPosition = position;
					}
				}
				if (getOrientation() == Orientation.HORIZONTAL) {
					s = v.getMeasuredWidth();
				} else {
					s = v.getMeasuredHeight();
				}
			}
			return s;
		}
	}

	@Override
	public int scrollBy(int offset, int direction) {
		int result = super.scrollBy(offset, direction);
		// Every scroll queues a fresh preload pass unless suspended.
		if (!suspended) {
			start();
		}
		return result;
	}

	public void start() {
		synchronized (this) {
			if (enabled && messageHandler != null && !suspended) {
				stopped = false;
				messageHandler.removeCallbacks(null);
				messageHandler.sendEmpty(0);
			}
		}
	}

	public void stop() {
		synchronized (this) {
			if (messageHandler != null) {
				stopped = true;
				messageHandler.removeCallbacks(null);
			}
		}
	}

	@Override
	public void release() {
		synchronized (this) {
			super.release();
			if (messageHandler != null) {
				clear();
			}
		}
	}

	public void clear() {
		synchronized (this) {
			if (messageHandler != null) {
				stop();
				// Resetting the attached range forces the next pass to run even if the range is
				// unchanged.
				attachedLastPosition = -1;
				attachedFirstPosition = -1;
				mBlocksView.resetPreload();
			}
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	public synchronized void enablePreload(boolean enable) {
		enabled = enable;
		if (enable) {
			initHandler();
		} else {
			stop();
		}
	}

	private void initHandler() {
		if (!preloadThread.isAlive()) {
			preloadThread.start();
		}
		// If getLooper returns null, no handler is created and start does nothing.
		Looper looper = preloadThread.getLooper();
		if (looper != null) {
			messageHandler = new WeakHandler(looper, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					try {
						synchronized (PreloadLayoutManager.this) {
							// These flags are rechecked under the lock because stop or disable can
							// happen between queueing and running.
							if (enabled && !stopped) {
								updatePreload();
							}
						}
					} catch (Exception e) {
						// Exceptions are logged rather than thrown, so a failed pass does not end
						// the shared thread.
						e.printStackTrace();
					}
					return true;
				}
			});
		}
	}
}
