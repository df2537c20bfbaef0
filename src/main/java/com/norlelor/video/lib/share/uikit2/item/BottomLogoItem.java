package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.uikit2.contract.CardItemContract;

public class BottomLogoItem extends Item implements CardItemContract.CardItemCallback {
    private final String logoName;

    public BottomLogoItem() {
        logoName = "ButtomQiyiLogoItem";
    }

    @Override
    public int getType() {
        return 2027;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    /**
     * Focusable only when the model's tags mark a VIP tab. A missing tag counts as not focusable.
     */
    @Override
    public boolean isFocusable() {
        return getModel().getMyTags().getBooleanTag("isVipTab", false);
    }

}
