package com.norlelor.video.share.player.framework;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Supplies the current, next and previous videos and the playlist. Every listener type below has a
 * matching add and remove method.
 */
public interface IVideoProvider extends IVideoCreator {

    public interface BasicInfoListener {
        void onBasicInfoReady(IVideo iVideo);

        /**
         * Failures arrive with the affected video and the PlayException.
         */
        void onException(IVideo iVideo, PlayException playException);
    }

    public interface HistoryInfoListener {
        void onException(IVideo iVideo, PlayException playException);

        void onHistoryReady(IVideo iVideo);
    }

    public interface PlaylistChangedListener {
        void onPlaylistChanged();

        void onPlaylistReset();
    }

    public interface PlaylistLoadListener {
        void onAllPlaylistReady(IVideo iVideo);

        void onException(IVideo iVideo, PlayException playException);

        /**
         * Readiness is reported per VideoSource here. onAllPlaylistReady carries only a video.
         */
        void onPlaylistReady(IVideo iVideo, VideoSource videoSource);
    }

    void addBasicInfoListener(BasicInfoListener basicInfoListener);

    void addHistoryInfoListener(HistoryInfoListener historyInfoListener);

    void addNextPlaylist(List<Album> list);

    void addPlaylistChangedListener(PlaylistChangedListener playlistChangedListener);

    void addPlaylistLoadListener(PlaylistLoadListener playlistLoadListener);

    void appendPlaylist(List<Album> list);

    IVideo getCurrent();

    IVideo getNext();

    IVideo getOutSource();

    /**
     * The no-argument form and the VideoSource form are separate overloads.
     */
    List<IVideo> getPlaylist();

    List<IVideo> getPlaylist(VideoSource videoSource);

    int getPlaylistSize();

    IVideo getPrevious();

    IVideo getSource();

    SourceType getSourceType();

    boolean hasNext();

    boolean hasPrevious();

    boolean isPlaylistEmpty();

    boolean isPlaylistReady();

    /**
     * Moving and switching all return an IVideoSwitchInfo describing the result.
     */
    IVideoSwitchInfo moveToNext();

    IVideoSwitchInfo moveToPrevious();

    void release();

    void removeBasicInfoListener(BasicInfoListener basicInfoListener);

    void removeHistoryInfoListener(HistoryInfoListener historyInfoListener);

    void removePlaylistChangedListener(PlaylistChangedListener playlistChangedListener);

    void removePlaylistLoadListener(PlaylistLoadListener playlistLoadListener);

    void reset();

    void setPlaylist(List<Album> list);

    void startLoad();

    void startLoadPlaylist();

    void stopLoad();

    IVideoSwitchInfo switchInsert(IVideo iVideo);

    IVideoSwitchInfo switchPlaylist(PlayParams playParams);

    IVideoSwitchInfo switchVideo(IVideo iVideo);
}
