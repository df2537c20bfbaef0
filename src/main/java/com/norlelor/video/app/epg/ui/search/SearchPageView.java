package com.norlelor.video.app.epg.ui.search;

import com.norlelor.video.app.epg.ui.search.fragment.SearchBaseFragment;
import com.norlelor.video.app.epg.ui.search.listener.KeywordChangeListener;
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

    String getInputText();
    AlbumInfoModel getAlbumInfoModel();
    boolean checkKeyword(String keyword);
}
