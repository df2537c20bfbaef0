package com.norlelor.video.app.epg.ui.search.viewmodel;

import android.util.SparseArray;

import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.app.epg.ui.search.builder.SearchDataUtils;
import com.norlelor.video.app.epg.ui.search.cache.SearchPingbackSender;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.view.PredictionView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;

import java.util.List;

public class SearchPredictionViewModel extends SearchBaseViewModel<PredictionView> {
    private final SparseArray<List<SearchSuggestData>> mDataMap = new SparseArray<>();

    private SuggestResult mSuggestResult;

    public SearchPredictionViewModel(PredictionView view) {
        super(view);
    }

    public void postPredictionClickPingback(int position, SearchDataItem data, AlbumInfoModel aim) {
        SearchPingbackSender.sendPredictionClick(position, data, aim);
    }

    /**
     * Rebuilds the prediction sections from the new suggest data and shows them.
     *
     * @param dataResource the suggest data, may be null
     */
    public void onSuggestDataChanged(DataResource<List<SearchSuggestData>> dataResource) {
        List<SearchSuggestData> data = dataResource == null ? null : dataResource.getData();
        // Kept for getCurrentData; null whenever the resource is null.
        mSuggestResult = dataResource == null ? null : dataResource.getRaw(SuggestResult.class);
        // Cleared first so no section from earlier suggestions survives the refill.
        mDataMap.clear();
        SearchDataUtils.fillSuggestSections(mDataMap, data);
        // The view gets the shared map, not a copy, so a later call that refills it before this
        // task runs decides what is shown.
        mUiHandler.post2(new Runnable() {
            @Override
            public void run() {
                mView.showPredictions(mDataMap);
            }
        });
    }

    public SuggestResult getCurrentData() {
        return mSuggestResult;
    }
}
