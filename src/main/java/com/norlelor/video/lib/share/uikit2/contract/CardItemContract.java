package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.item.Item;

/**
 * Extends Item and also nests a callback interface that reports focusability.
 */
public class CardItemContract extends Item {

    public interface CardItemCallback {
        boolean isFocusable();
    }
}
