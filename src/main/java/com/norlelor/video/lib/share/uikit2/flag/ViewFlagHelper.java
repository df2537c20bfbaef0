/*
 * The view calls a check before each callback and the matching mark or reset after the callback
 * has run. One item at a time is remembered. Binding another item replaces the remembered item but
 * leaves the shown flag as it was.
 */
package com.norlelor.video.lib.share.uikit2.flag;

import com.norlelor.uikit.item.Item;

/**
 * Keeps a view's bind and show callbacks from running twice for the same item: it remembers the
 * item bound and whether it is shown. Each check answers true when the call should be skipped.
 */
public class ViewFlagHelper {
    private Item boundItem;
    private boolean bound;
    private boolean shown;

    /** Skip binding when this item is bound already. */
    public boolean checkSkipBind(Item item) {
        // Identity, not equals, decides whether this is the same item.
        return bound && boundItem == item;
    }

    public void markBound(Item item) {
        boundItem = item;
        bound = true;
    }

    /** Skip unbinding when nothing, or another item, is bound. */
    public boolean checkSkipUnbind(Item item) {
        return !bound || boundItem != item;
    }

    /** Forgets the item: neither bound nor shown. */
    public void resetFlags(Item item) {
        boundItem = null;
        bound = false;
        shown = false;
    }

    /** Skip showing when the item is shown already. */
    public boolean checkSkipShow(Item item) {
        return shown && boundItem == item;
    }

    /**
     * Sets only the flag; the item bound remains the one markBound stored.
     */
    public void updateShownState(Item item) {
        shown = true;
    }

    /** Skip hiding when the item isn't shown. */
    public boolean resetItemState(Item item) {
        // Only the shown flag decides, whichever item is passed.
        return !shown;
    }

    public void onHide(Item item) {
        shown = false;
    }
}
