package com.norlelor.video.app.epg.ui.search;

import com.norlelor.video.app.epg.ui.search.fragment.SearchBaseFragment;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.event.KeywordChangeListener;

import java.util.List;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;

/**
 * Search page contract. It is a KeywordChangeListener itself and also accepts other listeners
 * through addListener.
 */
public interface SearchPageView extends KeywordChangeListener{
    void showHint(String hint);
    void showResultFor(String keyword);
    void showKeyword(String keyword);
    void showEmptyState();
    void showSuggestDone();
    void resetSearch();
    void hideKeyboard();
    void clearInput();
    void switchFragment(SearchBaseFragment targetFragment);
    void refreshPage();

    void addListener(KeywordChangeListener listener);
    void removeListener(KeywordChangeListener listener);

    void onItemClick(String input, SearchDataItem data, int position);
    void showErrorTip(String tip);
    void showResultView();
    void updateSuggest(DataResource<List<SearchSuggestData>> suggestData);

    String getInputText();
    AlbumInfoModel getAlbumInfoModel();
    boolean checkKeyword(String keyword);
}
