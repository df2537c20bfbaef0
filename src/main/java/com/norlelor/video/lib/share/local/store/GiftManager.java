package com.norlelor.video.lib.share.local.store;

import com.norlelor.video.lib.share.gift.data.GiftDataStore;

/**
 * The normal mode's name for {@link GiftDataStore}: getInstance().release() when the app exits.
 */
public final class GiftManager extends GiftDataStore {
    private GiftManager() {
    }
}
