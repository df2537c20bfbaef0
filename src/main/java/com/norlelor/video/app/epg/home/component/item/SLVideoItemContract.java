/*
 * Declares the short-video item presenter, which takes a listener through setPresenter and
 * supplies a focus resource; the listener declares no methods.
 */
package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.uikit.contract.ItemContract;

/**
 * The short-video item and its view: the item gives the view its data, theme and focus resource
 * and keeps the view handed to it.
 */
public interface SLVideoItemContract {

    interface ItemPresenter extends ItemContract.Presenter {
        void setPresenter(ItemPresenterListener presenter);

        String getFocusRes();
    }

    interface ItemPresenterListener {
    }
}
