/*
 * Gives every KeywordChangeListener callback an empty body, so a listener can extend it and
 * override only the events it handles. All other events are silently dropped.
 */
package com.norlelor.video.app.epg.ui.search.event;

import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;

import java.util.List;

/**
 * A KeywordChangeListener that ignores every event; listeners override what they need.
 */
public class SearchEventAdapter implements KeywordChangeListener {
    @Override
    public void onKeywordChanged(String keyword) {
    }

    @Override
    public void onSearch(String scope) {
    }

    @Override
    public void onSearchOpenApi(String keywords, String scope) {
    }

    @Override
    public void onSuggestResult(DataResource<List<SearchSuggestData>> data) {
    }

    /**
     * This overload does not forward to onKeywordChanged(String), so a subclass that overrides
     * only the one-argument form never hears of keywords chosen from an item.
     */
    @Override
    public void onKeywordChanged(String keyword, SearchDataItem searchDataItem, int itemPosition) {
    }
}
