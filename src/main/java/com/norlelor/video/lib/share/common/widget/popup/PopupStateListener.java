/*
 * Callbacks for a popup that PopupWindowProxy calls after showing and after dismissing it, and
 * while the popup shows, layout changes of its anchor view.
 */
package com.norlelor.video.lib.share.common.widget.popup;

import android.view.View;

/**
 * Hears a popup show and go away, and its anchor's layout change so it can follow the anchor.
 */
public interface PopupStateListener extends View.OnLayoutChangeListener {

    void onShow();

    void onDismiss();
}
