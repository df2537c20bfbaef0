/*
 * Adds a single TextView to the given root the first time a hint is shown, then reuses it for
 * later hints and remembers which type it shows. dismissHint removes the view only for a matching
 * type or for null.
 */
package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.sdk.player.FullScreenHintType;

/**
 * The full-screen hint: a text centred on the player's root view, naming its hint type, until it
 * is dismissed.
 */
public class FullScreenHint extends AbsFullScreenHint {
    private final Context context;
    private final ViewGroup rootView;
    private TextView hintView;
    private FullScreenHintType shownType;

    public FullScreenHint(Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    @Override
    public void show(FullScreenHintType hintType) {
        // Created on demand, so nothing sits in the root until a hint is shown; a second show only
        // replaces the text of the same view.
        if (hintView == null) {
            hintView = new TextView(context);
            rootView.addView(hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        shownType = hintType;
        hintView.setText(hintType.toString());
    }

    @Override
    public void dismissHint(FullScreenHintType hintType) {
        // A dismiss for a different type is ignored, so closing a hint that a newer one has
        // replaced leaves the newer hint in place.
        if (hintView != null && (hintType == null || hintType == shownType)) {
            rootView.removeView(hintView);
            hintView = null;
            shownType = null;
        }
    }
}
