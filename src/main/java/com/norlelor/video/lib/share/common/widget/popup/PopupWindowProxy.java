/*
 * Wraps a PopupWindow shown at a fixed gravity and offset relative to its anchor view's window.
 * show registers the listener as the anchor's layout-change listener and then calls onShow, and
 * dismiss unregisters it and calls onDismiss, so the listener can follow the anchor only while the
 * popup is up. move updates only the popup's position.
 */
package com.norlelor.video.lib.share.common.widget.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup shown relative to an anchor view; while it shows, the anchor's layout changes reach the
 * listener.
 */
public class PopupWindowProxy {

    private final PopupWindow mPopupWindow;
    private final View mAnchorView;
    private final int mXOffset;
    private final int mYOffset;
    private final PopupStateListener mListener;

    public PopupWindowProxy(PopupWindow popupWindow, View anchorView, int xOffset, int yOffset,
                            PopupStateListener listener) {
        mPopupWindow = popupWindow;
        mAnchorView = anchorView;
        mXOffset = xOffset;
        mYOffset = yOffset;
        mListener = listener;
    }

    /** Shows the popup at the gravity (of the anchor's window) with the offsets. */
    public void show(int gravity) {
        // A popup that is already showing is not shown again, so the listener is never added to
        // the anchor twice.
        if (mAnchorView == null || mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAtLocation(mAnchorView, gravity, mXOffset, mYOffset);
        if (mListener != null) {
            mAnchorView.addOnLayoutChangeListener(mListener);
            mListener.onShow();
        }
    }

    public void move(int x, int y) {
        if (mPopupWindow.isShowing()) {
            // The -1 width and height keep the popup's current size, so only its position changes.
            mPopupWindow.update(x, y, -1, -1);
        }
    }

    public void dismiss() {
        // The listener is taken off the anchor before anything else, even when the popup is not
        // showing.
        if (mListener != null && mAnchorView != null) {
            mAnchorView.removeOnLayoutChangeListener(mListener);
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // onDismiss follows only a real dismiss, so a second dismiss call does not report
            // again.
            if (mListener != null) {
                mListener.onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
