package com.norlelor.video.app.epg.home.component.item;

public interface VideoItemSource {

    /**
     * Supplies the ItemData an item displays, in addition to the item listener methods.
     */
    public interface DataProvider extends SLVideoItemContract.ItemPresenter {
        SLVideoItem.ItemData getItemData();
    }
}
