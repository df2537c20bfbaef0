package com.norlelor.video.app.player.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides no-op defaults so subclasses override only what they support. Registering basic-info,
 * history and playlist-load listeners is final, but playlist-changed registration may be
 * overridden.
 */
public abstract class BaseVideoProvider implements IVideoProvider {
    /**
     * Never assigned here, so getOutSource returns null unless a subclass sets it.
     */
    protected IVideo outSource;
    protected final BasicInfoDispatcher basicInfoListeners = new BasicInfoDispatcher();
    protected final HistoryInfoDispatcher historyInfoListeners = new HistoryInfoDispatcher();
    protected final PlaylistLoadNotifier playlistLoadListeners = new PlaylistLoadNotifier();
    protected final PlaylistChangedNotifier playlistChangedListeners = new PlaylistChangedNotifier();

    @Override
    public final void addBasicInfoListener(BasicInfoListener listener) {
        basicInfoListeners.addListener(listener);
    }

    @Override
    public final void removeBasicInfoListener(BasicInfoListener listener) {
        basicInfoListeners.removeListener(listener);
    }

    @Override
    public final void addHistoryInfoListener(HistoryInfoListener listener) {
        historyInfoListeners.addListener(listener);
    }

    @Override
    public final void removeHistoryInfoListener(HistoryInfoListener listener) {
        historyInfoListeners.removeListener(listener);
    }

    @Override
    public final void addPlaylistLoadListener(PlaylistLoadListener listener) {
        playlistLoadListeners.addListener(listener);
    }

    @Override
    public final void removePlaylistLoadListener(PlaylistLoadListener listener) {
        playlistLoadListeners.removeListener(listener);
    }

    @Override
    public void addPlaylistChangedListener(PlaylistChangedListener listener) {
        playlistChangedListeners.addListener(listener);
    }

    @Override
    public void removePlaylistChangedListener(PlaylistChangedListener listener) {
        playlistChangedListeners.removeListener(listener);
    }

    protected void notifyPlaylistChanged() {
        playlistChangedListeners.onPlaylistChanged();
    }

    protected void notifyPlaylistReset() {
        playlistChangedListeners.onPlaylistReset();
    }

    @Override
    public SourceType getSourceType() {
        return null;
    }

    @Override
    public IVideo getSource() {
        return null;
    }

    /**
     * The untyped default returns a new empty list, while the typed overload returns null, so
     * callers of the typed form must check for null.
     */
    @Override
    public List<IVideo> getPlaylist() {
        return new ArrayList<IVideo>();
    }

    @Override
    public List<IVideo> getPlaylist(VideoSource type) {
        return null;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public IVideo getPrevious() {
        return null;
    }

    @Override
    public IVideo getCurrent() {
        return null;
    }

    @Override
    public IVideoSwitchInfo moveToNext() {
        return null;
    }

    @Override
    public IVideoSwitchInfo moveToPrevious() {
        return null;
    }

    @Override
    public IVideoSwitchInfo switchVideo(IVideo source) {
        return null;
    }

    @Override
    public IVideoSwitchInfo switchInsert(IVideo source) {
        return null;
    }

    @Override
    public IVideoSwitchInfo switchPlaylist(PlayParams playParams) {
        return null;
    }

    @Override
    public boolean isPlaylistReady() {
        return false;
    }

    /**
     * Matches the default size of 0 and the default not-ready state.
     */
    @Override
    public boolean isPlaylistEmpty() {
        return true;
    }

    @Override
    public int getPlaylistSize() {
        return 0;
    }

    @Override
    public IVideo createVideo(Album playItem) {
        return null;
    }

    @Override
    public void reset() {
        /*Do nothing by default. or else override in child.*/
    }

    @Override
    public void startLoad() {
        /*Do nothing by default. or else override in child.*/
    }

    @Override
    public void startLoadPlaylist() {
        /*Do nothing by default. or else override in child.*/
    }

    @Override
    public void setPlaylist(List<Album> videos) {
        /*Do nothing by default. or else override in child.*/
    }

    @Override
    public void appendPlaylist(List<Album> videos) {
        /*Do nothing by default. or else override in child.*/
    }

    @Override
    public void addNextPlaylist(List<Album> videos) {
        /*Do nothing by default. or else override in child.*/
    }

    @Override
    public void stopLoad() {
        /*Do nothing by default. or else override in child.*/
    }

    @Override
    public void release() {
        // stopLoad runs before the registries are cleared. Playlist-changed listeners are not
        // cleared here and stay registered.
        LogUtils.i("Player/Lib/Data/BaseVideoProvider", "release");

        stopLoad();

        basicInfoListeners.clear();
        historyInfoListeners.clear();
        playlistLoadListeners.clear();
    }

    @Override
    public IVideo getOutSource() {
        return this.outSource;
    }
}
