package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.HashMap;
import java.util.List;

public class PlayerContract {

    /**
     * Does not extend ItemContract.Presenter, unlike most contracts in this package; the view is
     * attached through bindPlayerView.
     */
    public interface PlayerPresenter {

        void bindPlayerView(PlayerView playerView);

        void playVideo(IVideo video);

        void prepareVideo(IVideo video);

        void startPlayback();

        void stopPlayback();

        String getTheme();

        IVideo getCurrentVideo();

        Album getCurrentAlbum();

        void toggleFullScreen();

        void showControls();

        void hideControls();

        void enterSmallWindow();

        void exitSmallWindow();

        void refreshPlayer();

        boolean isPlaying();

        void seekBackward();

        IVideo getNextVideo();

        void playNext();

        HashMap<String,String> getPlayParams();
    }

    public interface PlayerView {

        void playAlbum(Album album);

        /**
         * Takes the whole list and a start index into that list, so the index must refer to an
         * entry in playList.
         */
        void playPlayList(List<Album> playList, int index);

        void releasePlayer();

        boolean isShowing();

        int getPlaytime();

        void pause();

        int getPlayerWindowId();

        void showLoadingAlbumInfo();

        void switchVideo(IVideo iVideo);
    }
}
