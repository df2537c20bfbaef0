package com.norlelor.video.app.compound.contract;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.RespData;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.compound.model.AlbumEx;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.model.JumpData;
import com.norlelor.video.app.compound.model.Subject;
import com.norlelor.video.app.compound.presenter.StateListener;

import java.util.List;

/**
 * Groups the interfaces exchanged between the compound page presenter and its views.
 */
public interface CompoundContract {

    /**
     * Loading, error, title and list display calls, plus queries for the current ids and state.
     */
    interface PresenterCallback {

        void onRetry();

        void onScreenModeChanged(ScreenMode mode);

        void onAlbumSelected(Album album);

        void showRespData(RespData data);

        void showError(ApiException e);

        void jumpTo(JumpData jumpData);

        void clearView();

        boolean isFullScreen();

        void onDestroy2();

        String getCategoryId();

        String getSourceId();

        String getCurrentId();

        boolean isLoading();


        void showLoading();

        void hideLoading();

        void showEmpty();

        void showNetworkError();

        void hideContent();

        String getPageTitle();

        void showTitle(String title);

        void showAlbum(Album album);

        void showCategories(List<Category> categories);

        void showSubjects(List<Subject> subjects);

        void showAlbums(List<Album> albums, int defaultIndex);

        void showEpisodes(List<Album> albums);

        void updateAlbums(List<Album> albums);

        void appendAlbums(List<Album> moreAlbums);

        void showAlbumsFor(List<Album> mixList, Subject s, Category c);
    }

    /**
     * Content view that also receives StateListener events. It keeps the current category,
     * subject, album and index, and requests further pages through loadNextPage.
     */
    interface ContentView2 extends StateListener {

        void hideLoading();

        void showLoading();

        void refresh();

        Category getCurrentCategory();

        Subject getCurrentSubject();

        List<Album> getAlbums();

        void selectAlbum(int index);

        Album getCurrentAlbum();

        void setCurrentId(String albumId);

        void setCurrentAlbum(AlbumEx album);

        void setCurrentIndex(int index);

        int getCurrentIndex();

        void setPlayingIndex(int index);

        void loadNextPage();
    }
}
