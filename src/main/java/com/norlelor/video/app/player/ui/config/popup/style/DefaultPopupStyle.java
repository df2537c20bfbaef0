package com.norlelor.video.app.player.ui.config.popup.style;

import com.norlelor.video.app.player.ui.config.popup.PopupStyle;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.ItemPopupWindow;
import com.gitvfoxconn.video.R;

import java.util.Arrays;

/**
 * Popup with wider 114dp items, no spacing between them, a title, 52dp square previews and a 55dp
 * badge. Text colors come from the detail_text_color set.
 */
public class DefaultPopupStyle implements PopupStyle {

    @Override
    public int getBackgroundColor() {
        return ResourceUtil.getColor(R.color.black);
    }

    @Override
    public int getTipsBackground() {
        return R.drawable.player_bg_txt_dropup_tips;
    }

    /**
     * Returns the dimen resource id, not pixels, so the caller must resolve it. getTextTopMargin
     * and getIconPadding do the same.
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
        return R.drawable.player_episode_item_bg2;
    }

    @Override
    public int getItemWidth() {
        return ResourceUtil.getDimen(R.dimen.dimen_114dp);
    }

    @Override
    public int getItemHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_53dp);
    }

    /**
     * Literal zero, so items sit edge to edge, unlike the 13dp gap in CompactPopupStyle.
     */
    @Override
    public int getItemSpacing() {
        return 0;
    }

    @Override
    public int getTextTopMargin() {
        return R.dimen.dimen_26dp;
    }

    @Override
    public int getTextColor() {
        return ResourceUtil.getColor(R.color.detail_text_color_default);
    }

    @Override
    public int getSelectedTextColor() {
        return ResourceUtil.getColor(R.color.local_common_select_text_color);
    }

    @Override
    public int getFocusedTextColor() {
        return ResourceUtil.getColor(R.color.detail_text_color_focused);
    }

    @Override
    public int getDisabledTextColor() {
        return ResourceUtil.getColor(R.color.detail_text_color_disable_normal);
    }

    @Override
    public int getDisabledFocusedTextColor() {
        return ResourceUtil.getColor(R.color.detail_text_color_disable_focused);
    }

    /**
     * Same color as getTextColor, so secondary text looks the same as primary text.
     */
    @Override
    public int getSecondaryTextColor() {
        return ResourceUtil.getColor(R.color.detail_text_color_default);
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
        // A new array on every call, so a caller may change it without affecting later calls.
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
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_52dp);
    }

    @Override
    public int getPreviewHeight() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_52dp);
    }

    @Override
    public int getEndMargin() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_32dp);
    }

    @Override
    public int getBadgeSize() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_55dp);
    }

    @Override
    public int getBadgeMargin() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_12dp);
    }

    @Override
    public int getBadgeOffset() {
        return 0;
    }

    /**
     * Title shown here; CompactPopupStyle hides it.
     */
    @Override
    public boolean shouldShowTitle() {
        return true;
    }
}
