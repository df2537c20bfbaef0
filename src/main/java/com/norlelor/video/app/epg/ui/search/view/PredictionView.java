package com.norlelor.video.app.epg.ui.search.view;

import android.util.SparseArray;

import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.lib.share.data.viewinter.ViewTarget;

import java.util.List;

public interface PredictionView extends ViewTarget {
    /**
     * Suggestions arrive grouped into sections keyed by section type.
     */
    void showPredictions(SparseArray<List<SearchSuggestData>> arrayData);
}
