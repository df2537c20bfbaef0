package com.norlelor.video.app.player.ui.overlay.contents;

import android.view.View;

/**
 * Contract for one overlay tab: it holds data of DataType and reports items of ItemType through
 * ItemListener.
 */
public abstract interface OverlayContent<DataType, ItemType>
{
    public static abstract interface ItemListener<ItemType>
    {
        /**
         * Position can be -1 with a null item when the list is empty.
         */
        public void onItemFocused(ItemType item, int position, boolean flag);

        public void onItemClicked(ItemType item, int position);

        public void onListReady();
    }

    public abstract void show();

    public abstract void hide(boolean animation);

    public abstract String getTitle();

    public abstract void setItemListener(ItemListener<ItemType> listener);

    public abstract View getView();

    public abstract View getFocusableView();

    public abstract DataType getContentData();

    public abstract void setData(DataType data);

    public abstract void setSelection(ItemType item);
}
