/*
 * An item with no state of its own; its only behaviour is the type number that getType returns.
 */
package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.uikit.item.Item;

/**
 * The single item of the no-network card (type 1999): drawn by NonNetworkItemView, which leads
 * to the network settings.
 */
public class ContentItem extends Item {
    @Override
    public int getType() {
        return 2999;
    }
}
