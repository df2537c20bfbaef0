package com.norlelor.video.lib.share.sdk.player.ui;

import android.view.View;

/**
 * The nested ContentListener declares its own ItemType, separate from this interface's.
 */
public interface TabContent<DataType, ItemType> {

    public interface ContentListener<ItemType> {
        public void onContentChanged(ItemType item, int id, boolean forceChange);
        public void onContentClear();
        public void onContentSelected(ItemType item, int id);

    }

    public View getContentView();

    public int getContentType();

    public String getTitle();

    public View getTabView();
}
