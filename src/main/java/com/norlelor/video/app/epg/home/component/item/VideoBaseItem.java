package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.uikit.item.Item;

/**
 * Plain uikit Item that keeps the listener handed to setPresenter.
 */
public class VideoBaseItem extends Item implements SLVideoItemContract.ItemPresenter {
    private SLVideoItemContract.ItemPresenterListener presenter;
    protected String tag = "SLVideoBaseItem";

    @Override
    public void setPresenter(SLVideoItemContract.ItemPresenterListener presenter) {
        this.presenter = presenter;
    }
}
