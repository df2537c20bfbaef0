package com.norlelor.video.app.player.ui.config.popup.style;

import com.norlelor.video.app.player.ui.config.popup.PopupStyle;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.ItemPopupWindow;
import com.gitvfoxconn.video.R;

import java.util.Arrays;

/**
 * Popup with narrower 108dp items spaced 13dp apart, larger 94dp previews, a 25dp badge and no
 * title. Text colors come from the player_ui_text_color set instead of detail_text_color.
 */
public class CompactPopupStyle implements PopupStyle {

    @Override
    public int getTipsBackground() {
        return R.drawable.player_bg_txt_dropup_tips;
    }

    /**
     * Returns the dimen resource id, not pixels. getTextTopMargin (21dp here) and getIconPadding
     * do the same and must also be resolved by the caller.
     */
    @Override
    public int getCornerSize() {
        return R.dimen.dimen_16dp;
    }

    @Override
    public ItemPopupWindow.VerticalPosition getPopupPosition() {
        return ItemPopupWindow.VerticalPosition.DROPUP;
    }

    @Override
    public int getItemBackground() {
        return R.drawable.player_episode_item_bg;
    }

    @Override
    public int getItemWidth() {
        return ResourceUtil.getDimen(R.dimen.dimen_108dp);
    }

    @Override
    public int getItemHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_53dp);
    }

    /**
     * A resolved size, unlike DefaultPopupStyle, which returns the literal 0.
     */
    @Override
    public int getItemSpacing() {
        return ResourceUtil.getDimen(R.dimen.dimen_13dp);
    }

    @Override
    public int getTextTopMargin() {
        return R.dimen.dimen_21dp;
    }

    @Override
    public int getTextSize() {
        return ResourceUtil.getDimen(R.dimen.dimen_33dp);
    }

    @Override
    public int getIconPadding() {
        return R.dimen.dimen_24dp;
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.player_trailer_item_icon;
    }

    @Override
    public int[] getCornerImgMargins() {
        // A new array on every call, so a caller may change it freely.
        int[] copy = {0, 0, 0, 0};
        if (copy != null && copy.length == 4) {
            return Arrays.copyOf(copy, 4);
        } else {
            throw new IllegalArgumentException("Please provide exactly 4 parameters for cornerImgMargins");
        }
    }

    @Override
    public int getTopMargin() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_32dp);
    }

    @Override
    public int getPreviewWidth() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_94dp);
    }

    @Override
    public int getPreviewHeight() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_94dp);
    }

    @Override
    public int getBackgroundColor() {
        return ResourceUtil.getColor(R.color.black);
    }

    @Override
    public int getTextColor() {
        return ResourceUtil.getColor(R.color.player_ui_text_color_default);
    }

    @Override
    public int getFocusedTextColor() {
        return ResourceUtil.getColor(R.color.player_ui_text_color_focused);
    }

    @Override
    public int getSelectedTextColor() {
        return ResourceUtil.getColor(R.color.local_common_select_text_color);
    }

    @Override
    public int getDisabledTextColor() {
        return ResourceUtil.getColor(R.color.player_ui_text_color_disable_normal);
    }

    @Override
    public int getDisabledFocusedTextColor() {
        return ResourceUtil.getColor(R.color.player_ui_text_color_disable_focused);
    }

    @Override
    public int getEndMargin() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_32dp);
    }

    @Override
    public int getBadgeSize() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_25dp);
    }

    /**
     * Same color as getTextColor, so secondary text looks the same as primary text.
     */
    @Override
    public int getSecondaryTextColor() {
        return ResourceUtil.getColor(R.color.player_ui_text_color_default);
    }

    @Override
    public int getBadgeMargin() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_15dp);
    }

    @Override
    public int getBadgeOffset() {
        return 0;
    }

    /**
     * No title, unlike DefaultPopupStyle.
     */
    @Override
    public boolean shouldShowTitle() {
        return false;
    }
}
