package com.norlelor.video.app.player.ui.config.popup;

import com.norlelor.video.widget.ItemPopupWindow;

/**
 * Look of a popup list of items. Some implementations return raw dimen resource ids (corner size,
 * text top margin, icon padding) where others return resolved sizes, so check before using a
 * value.
 */
public interface PopupStyle {

    int getBackgroundColor();

    int getTipsBackground();

    ItemPopupWindow.VerticalPosition getPopupPosition();

    int getCornerSize();

    int getItemBackground();

    int getItemWidth();

    int getItemSpacing();

    int getTextTopMargin();

    int getTextColor();

    int getFocusedTextColor();

    int getDisabledTextColor();

    int getDisabledFocusedTextColor();

    int getTextSize();

    int getIconPadding();

    int getIconDrawable();

    int[] getCornerImgMargins();

    int getTopMargin();

    int getPreviewWidth();

    int getPreviewHeight();

    int getItemHeight();

    int getEndMargin();

    int getBadgeSize();

    int getSelectedTextColor();

    int getSecondaryTextColor();

    int getBadgeMargin();

    int getBadgeOffset();

    boolean shouldShowTitle();
}
