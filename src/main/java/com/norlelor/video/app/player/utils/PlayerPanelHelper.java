/*
 * Stateless helpers in two groups. The view helpers read a drawable's padding into a new Rect and
 * take a view out of its ViewGroup parent. The error-panel helpers pair a PlayerErrorPanelInfo,
 * whose fixed texts come from string resources, with a PanelStyle. All styles share one background
 * and hint colour; the membership style differs only in its message colour.
 */
package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norlelor.video.app.player.ui.overlay.panels.PlayerErrorPanel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Small helpers for the player's panels: the padding a panel background drawable brings, taking a
 * view out of its parent before re-adding it elsewhere, and the text and look of the error panel
 * (ErrorPanelOverlay) for carousel, membership and other errors.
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
        // A null context or resource id 0 returns an all-zero rect without touching resources.
        if (context == null || drawableResId == 0) {
            return padding;
        }
        try {
            // getDrawable throws Resources.NotFoundException, a RuntimeException, for an unknown
            // id; the catch turns that into an empty rect.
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
        // A view without a parent, or with a parent that is not a ViewGroup, is left as it is.
        // Removing first avoids Android's IllegalStateException when a view that already has a
        // parent is added to another.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Shared by all three styles; only the membership message colour uses VIP_COLOR instead of
     * MESSAGE_COLOR.
     */
    private static final int PANEL_BACKGROUND = 0xE6000000;
    private static final int MESSAGE_COLOR = 0xFFF1F1F1;
    private static final int HINT_COLOR = 0xFFA8A8A8;
    private static final int VIP_COLOR = 0xFFF8C400;

    /** A carousel channel that fails: the carousel moves on by itself, so no hint. */
    public static PlayerErrorPanel.PlayerErrorPanelInfo getCarouselInfo() {
        // The null hint makes showPanel hide the hint line.
        return new PlayerErrorPanel.PlayerErrorPanelInfo(ResourceUtil.getStr(R.string.player_error_carousel), null);
    }

    public static PlayerErrorPanel.PanelStyle getCarouselStyle() {
        return new PlayerErrorPanel.PanelStyle(PANEL_BACKGROUND, MESSAGE_COLOR, HINT_COLOR);
    }

    /** A membership error: its message and the hint that OK goes on to the offer. */
    public static PlayerErrorPanel.PlayerErrorPanelInfo getVipInfo(String message) {
        // message is passed on as given; a null message shows as empty text in the panel.
        return new PlayerErrorPanel.PlayerErrorPanelInfo(message, ResourceUtil.getStr(R.string.player_error_hint_vip));
    }

    public static PlayerErrorPanel.PanelStyle getVipStyle() {
        return new PlayerErrorPanel.PanelStyle(PANEL_BACKGROUND, VIP_COLOR, HINT_COLOR);
    }

    /** Any other error: its message and the hint that OK tries again. */
    public static PlayerErrorPanel.PlayerErrorPanelInfo getErrorInfo(String message) {
        return new PlayerErrorPanel.PlayerErrorPanelInfo(message, ResourceUtil.getStr(R.string.player_error_hint_retry));
    }

    public static PlayerErrorPanel.PanelStyle getErrorStyle() {
        return new PlayerErrorPanel.PanelStyle(PANEL_BACKGROUND, MESSAGE_COLOR, HINT_COLOR);
    }
}
