package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.popup.PopupStateListener;
import com.norlelor.video.lib.share.common.widget.popup.PopupWindowProxy;

/**
 * Shows one popup at a time next to an anchor view and repositions it whenever the anchor's layout
 * changes.
 */
public class PopupHelper {

	private PopupWindowProxy popup;
	private OnShowListener showListener;
	private OnDismissListener dismissListener;

	private PopupHelper() {
		
	}
	
	public static PopupHelper create() {
		return new PopupHelper();
	}
	
	public PopupWindow createPopupWindow(Context context, @NonNull View view) {
		// Wraps content in both directions, is not focusable and has no window animation.
		PopupWindow popupWindow = new PopupWindow(view, -2, -2, false);
		popupWindow.setAnimationStyle(0);
		return popupWindow;
	}

	public void showAtOffset(Context context, @NonNull View viewResId, @NonNull View anchorView, final int xOffset, final int yOffset) {
		PopupWindow popupWindow = createPopupWindow(context, viewResId);

		// Any popup already shown is dismissed before the new one replaces it.
		if (this.popup != null) {
			this.popup.dismiss();
		}
		this.popup = new PopupWindowProxy(popupWindow, anchorView, xOffset, yOffset,
				new PopupStateListener() {
			@Override
			public void onShow() {
				if (showListener != null) {
					showListener.onShow();
				}
			}

			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (popup != null) {
					// Keeps the popup at the anchor's right edge plus the offsets.
					popup.move(right + xOffset, top + yOffset);
				}
			}
		});

		if (anchorView != null) {
			// Showing is posted to the anchor's queue and the field is read when it runs. A
			// release before then skips it, and a newer show wins.
			anchorView.post(new Runnable() {
				@Override
				public void run() {
					PopupWindowProxy currentPopup = popup;
					if (currentPopup != null) {
						currentPopup.show(Gravity.TOP | Gravity.RIGHT);
					}
				}
			});
		}
	}

	public void showDropDownCentered(Context context, @NonNull final View viewReId, @NonNull View anchorView, final int xOffset, final int yOffset) {
		PopupWindow popupWindow = createPopupWindow(context, viewReId);

		if (this.popup != null) {
			this.popup.dismiss();
		}
		this.popup = new PopupWindowProxy(popupWindow, anchorView, xOffset, yOffset, new PopupStateListener() {
			@Override
			public void onShow() {
				if (showListener != null) {
					showListener.onShow();
				}
			}

			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (popup != null) {
					int popWidth = viewReId.getMeasuredWidth();
					LogUtils.i("PopupWindowHelper", new Object[] { "showDropDownCenter pop width ", Integer.valueOf(popWidth) });
					// Centres the popup under the anchor: left 100, right 300, popup width 80 and
					// xOffset 0 give x = 160. Measured width is 0 until the content has been
					// measured.
					popup.move((int)((right - left) / 2f) + left - (int)(popWidth / 2f) + xOffset,
							bottom + yOffset);
				}
			}
		});
		this.popup.show(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	public void showDropDown(Context context, @NonNull View viewReId, @NonNull View anchorView, final int xOffset, final int yOffset) {
		PopupWindow popupWindow = createPopupWindow(context, viewReId);

		if (this.popup != null) {
			this.popup.dismiss();
		}
		this.popup = new PopupWindowProxy(popupWindow, anchorView, xOffset, yOffset,
				new PopupStateListener() {
			@Override
			public void onShow() {
				if (showListener != null) {
					showListener.onShow();
				}
			}

			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (popup != null) {
					// Left edge of the anchor, just below its bottom.
					popup.move(left + xOffset, bottom + yOffset);
				}
			}
		});
		this.popup.show(Gravity.BOTTOM);
	}

	public void showAnchored(Context context, @NonNull View viewReId, @NonNull View anchorView, final int xOffset, final int yOffset) {
		PopupWindow popupWindow = createPopupWindow(context, viewReId);

		if (this.popup != null) {
			this.popup.dismiss();
		}
		// Offsets go to the proxy as zero and are used as absolute positions on layout change.
		this.popup = new PopupWindowProxy(popupWindow, anchorView, 0, 0,
				new PopupStateListener() {
			@Override
			public void onShow() {
				if (showListener != null) {
					showListener.onShow();
				}
			}

			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (popup != null) {
					popup.move(xOffset, yOffset);
				}
			}
		});
		this.popup.show(Gravity.NO_GRAVITY);
	}

	/**
	 * Dismisses the popup and drops both listeners; returns this for chaining.
	 */
	public PopupHelper release(Context context) {
		if (this.popup != null)
			this.popup.dismiss();
		this.popup = null;
		this.showListener = null;
		this.dismissListener = null;
		return this;
	}

	public boolean isShowing() {
		return ((this.popup != null) && (this.popup.isShowing()));
	}

	public PopupHelper setOnShowListener(OnShowListener listener) {
		this.showListener = listener;
		return this;
	}

	/**
	 * Falls back from measured height to the drawable's and then the background's intrinsic
	 * height. Returns 0 when the view is null or none applies.
	 */
	public static int getImageHeight(ImageView iv) {
		int h = 0;
		if (iv != null)
			if (iv.getMeasuredHeight() > 0)
				h = iv.getMeasuredHeight();
			else if (iv.getDrawable() != null)
				h = iv.getDrawable().getIntrinsicHeight();
			else if (iv.getBackground() != null)
				h = iv.getBackground().getIntrinsicHeight();
		return h;
	}

	public static abstract interface OnDismissListener {
		public abstract void onDismiss();
	}

	public static abstract interface OnShowListener {
		public abstract void onShow();
	}
}
