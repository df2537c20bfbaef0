package com.norlelor.video.lib.share.pingback2;

import java.util.HashMap;

public interface ItemPingMapProvider {
    /**
     * Builds the ping map for the item at this position.
     */
    HashMap<String, String> buildItemPingMap(int position);
}
