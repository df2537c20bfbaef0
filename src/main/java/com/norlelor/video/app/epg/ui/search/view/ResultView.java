package com.norlelor.video.app.epg.ui.search.view;

import android.util.SparseArray;

import com.norlelor.video.app.epg.ui.search.data.SearchCardData;
import com.norlelor.video.lib.share.data.viewinter.ViewTarget;

import java.util.List;

public interface ResultView extends ViewTarget {
    /**
     * Replaces everything shown; a null map is passed to clear the results.
     */
    void showResults(SparseArray<List<SearchCardData>> arrayData, boolean showSkeleton);

    void appendResults(SparseArray<List<SearchCardData>> arrayData, boolean showSkeleton);

    void hideLoading();

    /**
     * Called only while a later page has been loading for over a second.
     */
    void notifySearchEvent();

}
