/*
 * Extends the item presenter with the choice of layout for the loading placeholder item.
 */
package com.norlelor.uikit.contract;

/**
 * The loading item shown while a page's data is on its way.
 */
public class LoadingContract {

    public interface Presenter extends ItemContract.Presenter {

        /** Layout to show, or -1 for the default progress indicator. */
        int getLoadingResource();
    }
}
