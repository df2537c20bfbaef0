/*
 * Groups the listener types of menu contents; its ItemListener re-declares the three
 * OverlayContent.ItemListener calls unchanged, so it can be passed wherever that parent type is
 * expected.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * The listeners of the menu panel's contents.
 */
public interface ContentListeners {
    /**
     * Told when an item of a content is clicked or focused, and when its list is ready: the same
     * calls as OverlayContent.ItemListener, so one listener serves both kinds of content.
     */
    interface ItemListener<T> extends OverlayContent.ItemListener<T> {
        @Override
        void onItemClicked(T data, int index);

        @Override
        void onItemFocused(T data, int index, boolean fromUser);

        @Override
        void onListReady();
    }
}
