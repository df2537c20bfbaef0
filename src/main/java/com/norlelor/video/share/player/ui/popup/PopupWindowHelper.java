package com.norlelor.video.share.player.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.ui.widget.DetailGuideButton;

/**
 * Shows a PopupWindow below an anchor once the anchor is visible, sized and attached, and moves it
 * when the anchor's bounds change.
 */
public class PopupWindowHelper {
    private volatile PopupWindow popupWindow;
    private final Rect rect = new Rect();
    private View anchorView;
    private View hostView;
    private View.OnLayoutChangeListener anchorLayoutListener;
    private View.OnLayoutChangeListener hostLayoutListener;
    private ShowCallback showCallback;
    private DismissCallback dismissCallback;

    public interface ShowCallback {
        void onShow();
    }

    public interface DismissCallback {
        void onDismissed();
    }

    private PopupWindowHelper() {
    }

    public static PopupWindowHelper create() {
        return new PopupWindowHelper();
    }

    /**
     * An earlier window is dismissed first, which also removes its anchor listener and clears both
     * callbacks. The new window is not focusable and has no animation.
     */
    public PopupWindow createPopupWindow(Context context, @NonNull View contentView, int width, int height) {
        if (this.popupWindow != null) {
            dismiss(context);
        }
        this.popupWindow = new PopupWindow(contentView, width, height, false);
        this.popupWindow.setAnimationStyle(0);
        return this.popupWindow;
    }

    /**
     * createPopupWindow must come first, because the dismiss listener is set on popupWindow here.
     */
    public void bindAnchor(final Context context, @NonNull View hostView, @NonNull View anchorView, final int x, final int y) {
        this.anchorView = anchorView;
        View.OnLayoutChangeListener anchor_listener = new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PopupWindowHelper.this.popupWindow != null) {
                    if (PopupWindowHelper.this.popupWindow.isShowing()) {
                        // Only a real change of bounds triggers an update, not every layout pass.
                        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                            PopupWindowHelper.this.update(PopupWindowHelper.this.anchorView, x, y);
                        }
                    } else if (PopupWindowHelper.isReadyToShow(v)) {
                        PopupWindowHelper.this.show(PopupWindowHelper.this.anchorView, x, y);
                    }
                }
            }
        };
        this.anchorLayoutListener = anchor_listener;
        this.anchorView.addOnLayoutChangeListener(anchor_listener);
        this.hostLayoutListener = new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if ((PopupWindowHelper.this.popupWindow != null && PopupWindowHelper.this.popupWindow.isShowing()) && (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)) {
                    PopupWindowHelper.this.update(PopupWindowHelper.this.anchorView, x, y);
                }
            }
        };
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (PopupWindowHelper.this.dismissCallback != null) {
                    PopupWindowHelper.this.dismissCallback.onDismissed();
                }
            }
        });
        // Runs the anchor listener once right away with zeroed old bounds. An anchor that is
        // already ready then shows the popup without waiting for another layout.
        anchor_listener.onLayoutChange(this.anchorView, this.anchorView.getLeft(), this.anchorView.getTop(), this.anchorView.getRight(), this.anchorView.getBottom(), 0, 0, 0, 0);
    }

    private void show(View anchorView, int x, int y) {
        if (this.popupWindow != null) {
            if (this.popupWindow.isShowing()) {
                update(anchorView, x, y);
            } else {
                this.popupWindow.showAsDropDown(anchorView, x, y);
                if (this.showCallback != null) {
                    this.showCallback.onShow();
                }
                LogUtils.i("PopupWindowHelper", "show PopupWindow.");
            }
        }
    }

    private void update(View anchorView, int x, int y) {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            // Keeps the current width and height and only repositions relative to the anchor.
            this.popupWindow.update(anchorView, x, y, this.popupWindow.getWidth(), this.popupWindow.getHeight());
            LogUtils.i("PopupWindowHelper", "update PopupWindow.");
        }
    }

    /**
     * Listeners are removed before dismissing, so a layout pass cannot show the window again.
     * dismissCallback is still set while popupWindow.dismiss() runs, and both callbacks are
     * cleared at the end either way.
     */
    public PopupWindowHelper dismiss(Context context) {
        if (!(this.anchorView == null || this.anchorLayoutListener == null)) {
            this.anchorView.removeOnLayoutChangeListener(this.anchorLayoutListener);
        }
        if (!(this.hostView == null || this.hostLayoutListener == null)) {
            this.hostView.removeOnLayoutChangeListener(this.hostLayoutListener);
        }
        try {
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
                // The reference is cleared only when a showing window is dismissed; a window that
                // was never shown stays referenced.
                this.popupWindow = null;
                LogUtils.i("PopupWindowHelper", "dismiss PopupWindow.");
            }
        } catch (Exception e) {
            // If dismissing threw, the content's parent view group is emptied so the content does
            // not stay on screen.
            e.printStackTrace();
            if (this.popupWindow.getContentView() != null) {
                ViewParent decorView = this.popupWindow.getContentView().getParent();
                if (decorView instanceof ViewGroup) {
                    ((ViewGroup) decorView).removeAllViews();
                }
            }
        }
        this.showCallback = null;
        this.dismissCallback = null;
        return this;
    }

    /**
     * Needs VISIBLE (0), a positive width and height, and attachment. DetailGuideButton reports
     * attachment through isAttachedToWindow2. Below API 19, View.isAttachedToWindow does not
     * exist, so attachment is assumed.
     */
    private static boolean isReadyToShow(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (view instanceof DetailGuideButton) {
            return ((DetailGuideButton) view).isAttachedToWindow2();
        }
        if (Build.VERSION.SDK_INT < 19 || view.isAttachedToWindow()) {
            return true;
        }
        return false;
    }
}
