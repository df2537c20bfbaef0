package com.norlelor.video.app.epg.ui.search.viewmodel;

import com.norlelor.video.lib.share.data.viewinter.ViewTarget;
import com.norlelor.video.lib.share.data.viewmodel.BaseViewModel;

/**
 * Common base for the search view models, adding nothing beyond BaseViewModel.
 */
public abstract class SearchBaseViewModel<V extends ViewTarget> extends BaseViewModel<V> {

    public SearchBaseViewModel(V view) {
        super(view);
    }
}
