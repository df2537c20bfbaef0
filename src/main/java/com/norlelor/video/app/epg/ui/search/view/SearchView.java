package com.norlelor.video.app.epg.ui.search.view;

import android.content.Context;
import android.support.annotation.Nullable;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.lib.share.data.viewinter.ViewTarget;

import java.util.List;

public interface SearchView extends ViewTarget {
    void showSuggest(DataResource<List<SearchSuggestData>> resource);

    void showCards(List<SearchDataItem> items);

    void appendCards(List<SearchDataItem> items);

    /**
     * e may be null, so a failure without an ApiException must still be shown.
     */
    void showError(@Nullable ApiException e);

    void clearContent();

    Context getContext();
}
