/*
 * Declares the callbacks through which the search page's parts pass on input text, search
 * requests, suggestion results and a chosen keyword. The two onKeywordChanged overloads differ
 * only in that the second also carries the chosen item and its position in the list.
 */
package com.norlelor.video.app.epg.ui.search.event;

import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;

import java.util.List;

/**
 * What the search page tells its parts: the input changed, a search (for suggestions) of the
 * input runs, suggestions arrived, and a keyword was chosen for the results.
 */
public interface KeywordChangeListener {
    void onKeywordChanged(String keyword);

    void onSearch(String scope);

    void onSearchOpenApi(String keywords, String scope);

    void onSuggestResult(DataResource<List<SearchSuggestData>> data);

    void onKeywordChanged(String keyword, SearchDataItem searchDataItem, int itemPosition);
}
