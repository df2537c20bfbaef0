package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * The listeners of the menu panel's contents.
 */
public interface ContentListeners {
    /**
     * Told when an item of a content is clicked or focused, and when its list is ready.
     */
    interface ItemListener<T> {
        void onItemClicked(T data, int index);

        void onItemFocused(T data, int index, boolean fromUser);

        void onListReady();
    }
}
