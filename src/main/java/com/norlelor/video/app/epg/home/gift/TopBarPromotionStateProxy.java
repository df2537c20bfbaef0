package com.norlelor.video.app.epg.home.gift;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.promotion.ITopBarPromotionState;

/**
 * Forwards the promotion unread flag to TopBarPromotionStateHelper; this class holds no state of
 * its own.
 */
public class TopBarPromotionStateProxy extends ITopBarPromotionState.Wrapper {
    @Override
    public void setPromotionUnreadState(boolean unread) {
        TopBarPromotionStateHelper.setUnreadState(unread);
    }

    @Override
    public boolean getPromotionUnreadState() {
        return TopBarPromotionStateHelper.getUnreadState();
    }
}
