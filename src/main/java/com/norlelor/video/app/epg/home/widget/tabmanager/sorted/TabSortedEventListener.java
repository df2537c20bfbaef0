package com.norlelor.video.app.epg.home.widget.tabmanager.sorted;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

/**
 * Asks the host to shift the given tab one slot in either direction.
 */
public interface TabSortedEventListener {

    /**
     * the target view will be moved forward
     */
    void moveForward(TabModel sortItemModel);

    /**
     * the target view will be moved backward
     */
    void moveBackward(TabModel sortItemModel);
}
