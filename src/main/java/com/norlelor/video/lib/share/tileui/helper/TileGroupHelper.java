package com.norlelor.video.lib.share.tileui.helper;

import android.graphics.Rect;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;

/**
 * Stores how far the content overflows the group's bottom edge as a negative number under
 * TAG_ITEM_DELTA_HIGH. For example, height 300 and content bottom 340 give -40. Otherwise,
 * including null bounds, it stores 0.
 */
public class TileGroupHelper {

    public static void updateItemDeltaHigh(TileGroup tileGroup) {
        Rect rect = tileGroup.getContentBounds();
        if (rect != null && rect.bottom > tileGroup.getHeight()) {
            int deltaHigh = rect.bottom - tileGroup.getHeight();
            tileGroup.setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, Integer.valueOf(-deltaHigh));
        } else {
            tileGroup.setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, 0);
        }
    }
}
