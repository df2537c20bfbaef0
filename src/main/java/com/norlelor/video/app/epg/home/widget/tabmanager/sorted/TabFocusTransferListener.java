/*
 * A listener is told when a tab in the sorting row enters the picked-up state and when it leaves
 * it.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager.sorted;

/**
 * Told when a tab of the sorting row is picked up for moving (confirm on it) and put down again.
 */
public interface TabFocusTransferListener {
    void startActivation(TabSortedItemView view);

    void cancelActivation(TabSortedItemView view);
}
