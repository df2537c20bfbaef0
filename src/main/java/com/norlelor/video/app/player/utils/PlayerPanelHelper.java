package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Small helpers for the player's panels: the padding a panel background drawable brings, and
 * taking a view out of its parent before re-adding it elsewhere.
 */
public final class PlayerPanelHelper {

    private PlayerPanelHelper() {
    }

    /**
     * The padding of the drawable resource (the room its shadow/border takes around the content);
     * an empty rect when the resource has none or cannot be loaded.
     */
    public static Rect getBackgroundPadding(Context context, int drawableResId) {
        Rect padding = new Rect();
        if (context == null || drawableResId == 0) {
            return padding;
        }
        try {
            Drawable drawable = context.getResources().getDrawable(drawableResId);
            if (drawable != null) {
                drawable.getPadding(padding);
            }
        } catch (RuntimeException e) {
            padding.setEmpty();
        }
        return padding;
    }

    /** Removes the view from its parent, if it has one that is a ViewGroup. */
    public static void detachFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
