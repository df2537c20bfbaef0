package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.LoaderEnvironment;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.VideoItem2;
import com.norlelor.video.app.player.data.tree.VideoList;
import com.norlelor.video.app.player.data.tree.playlist.BodanPlaylistManager;
import com.norlelor.video.app.player.data.tree.playlist.PlaylistManagerApi;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

import java.util.ArrayList;
import java.util.List;

abstract class BodanVideoProvider extends BaseVideoProvider {
    /**
     * The identity-hash suffix tells log lines from different instances apart.
     */
    protected final String tag = "Player/Lib/Data/BodanVideoProviderProxy@" + Integer.toHexString(hashCode());
    protected PlayerConfig dataConfig;

    protected final LoaderEnv loaderEnv;

    protected IVideo source;
    protected IVideo current;

    private final SourceType sourceType;
    protected volatile PlaylistManagerApi playlistTree;

    protected volatile boolean playlistReady;
    /**
     * The two bits make up the 3 passed to MultiCondition. Loading from current starts only once
     * both are cleared. Bit one is cleared when a playlist is supplied, bit two by
     * startLoadPlaylist. Example: 3, clear 1 gives 2 (no load), clear 2 gives 0 (load).
     */
    private final int conditionBitOne = 1;
    private final int conditionBitTwo = 2;

    private final MultiCondition conditions = new MultiCondition(3);
    protected final Object lock = new Object();

    private final PlaylistLoadListener playlistLoadListener = new PlaylistLoadListener() {
        @Override
        public void onPlaylistReady(IVideo videoItem, VideoSource dataType) {
            LogUtils.d(tag, "onPlaylistReady video=", videoItem, ", type=", dataType);
        }

        @Override
        public void onAllPlaylistReady(IVideo videoItem) {
            LogUtils.d(tag, "DataLoadDispatcher.onAllPlaylistReady");
            // Written under the lock but also volatile, so getNext reads it without locking.
            synchronized (BodanVideoProvider.this.lock) {
                playlistReady = true;
            }
        }

        @Override
        public void onException(IVideo videoItem, PlayException exception) {
        }
    };

    BodanVideoProvider(Context context, Bundle extras, PlayerConfig config, SourceType sourceType) {
        LogUtils.d(tag, "initialize context=", context, ", bundle=", extras, ", ", sourceType);
        dataConfig = config;
        this.sourceType = sourceType;
        source = createSource(extras);
        current = source;
        // The loader keeps the application context rather than the caller's context.
        loaderEnv = new LoaderEnvironment(context.getApplicationContext(), dataConfig);

        // This listener sits in playlistLoadListeners, which is handed to each
        // BodanPlaylistManager, so tree load events set playlistReady.
        addPlaylistLoadListener(playlistLoadListener);
    }

    protected abstract IVideo createSource(Bundle bundle);

    @Override
    public IVideo getSource() {
        return this.source;
    }

    @Override
    public SourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public List<IVideo> getPlaylist() {
        // playlistTree is dereferenced without a null check, so it must already be assigned, as
        // switchPlaylist does. A missing root yields an empty list, size 0 and empty true.
        VideoList list = playlistTree.getRoot();
        List<IVideo> videos;
        if (list != null) {
            videos = list.getVideos();
            LogUtils.d(tag, "getPlaylist size=", videos.size());
        } else {
            LogUtils.d(tag, "getPlaylist is null");
            videos = new ArrayList<>();
        }
        return videos;
    }

    @Override
    public boolean isPlaylistEmpty() {
        VideoList list = playlistTree.getRoot();
        return list == null || list.getCount() == 0;
    }

    @Override
    public int getPlaylistSize() {
        VideoList list = playlistTree.getRoot();
        return list == null ? 0 : list.getCount();
    }

    @Override
    public IVideo getCurrent() {
        synchronized (this.lock) {
            return this.current;
        }
    }

    @Override
    public IVideo getNext() {
        IVideo next = null;
        // Returns null until onAllPlaylistReady has fired, even if the tree already has a head
        // node.
        if (playlistReady) {
            if (playlistTree.getHeadNode() != null) {
                next = playlistTree.getHeadNode().getVideo();
            }
            LogUtils.d(tag, "getNext ", next);
        } else {
            LogUtils.i(tag, "getNext playlist is not ready");
        }
        return next;
    }

    @Override
    public boolean hasNext() {
        boolean result = getNext() != null;
        LogUtils.d(tag, "hasNext() return ", result);
        return result;
    }

    @Override
    public boolean hasPrevious() {
        // getPrevious always returns null, so this is always false.
        boolean result = getPrevious() != null;
        LogUtils.d(tag, "hasPrevious() return ", result);
        return result;
    }

    @Override
    public IVideo getPrevious() {
        return null;
    }

    @Override
    public IVideoSwitchInfo moveToNext() {
        LogUtils.d(tag, "vp_MoveToNext()");
        // The change info is taken outside the lock. The current video is updated and listeners
        // are notified while the lock is held.
        VideoDataChangeInfo changeInfo = playlistTree.getChangeInfo();
        if (changeInfo == null) {
            LogUtils.i(tag, "moveToNext failed");
            return null;
        }

        synchronized (lock) {
            current = this.videoOf(changeInfo.getData());
            if (changeInfo.playlistChanged) {
                notifyPlaylistChanged();
            }
        }

        // Carries only playlistChanged, so both types are null.
        VideoSwitchInfo switchInfo = new VideoSwitchInfo(changeInfo.playlistChanged);
        LogUtils.d(tag, "moveToNext switchType=", switchInfo);
        return switchInfo;
    }

    @Override
    public IVideoSwitchInfo moveToPrevious() {
        return null;
    }

    @Override
    public IVideoSwitchInfo switchVideo(IVideo video) {
        LogUtils.d(tag, "vp_switchVideo", video.toStringBrief());
        VideoDataChangeInfo changeInfo = playlistTree.getChangeInfoFor(video);
        if (changeInfo == null) {
            LogUtils.w(tag, "switchVideo failed");
            return null;
        }

        synchronized (lock) {
            // The passed object becomes current and only takes its source from the tree's matching
            // item, whereas moveToNext adopts the tree's own video.
            video.setVideoSource(changeInfo.getData().getSource());
            current = video;
            if (changeInfo.playlistChanged) {
                notifyPlaylistChanged();
            }
        }

        IVideoSwitchInfo switchInfo = new VideoSwitchInfo(changeInfo.playlistChanged);
        LogUtils.d(tag, "switchVideo ", switchInfo);
        return switchInfo;
    }

    @Override
    public IVideoSwitchInfo switchPlaylist(PlayParams playParams) {
        LogUtils.d(tag, ">> switchPlayList: params=", playParams);
        List<Album> playList = playParams.continuePlayList;
        int index = playParams.playIndex;
        // An out-of-range index falls back to 0, so continuePlayList must hold at least one item.
        if (index < 0 || index >= playList.size()) {
            LogUtils.i(tag, "switchPlaylist playIndex is Invalid");
            index = 0;
        }

        final IVideo newCurrent = createVideo(playList.get(index).copy());
        IVideoSwitchInfo switchInfo = null;
        synchronized (lock) {
            source = newCurrent;
            // Re-arms both bits for the new tree. Clearing bit one below leaves 2, so loading
            // waits for startLoadPlaylist again.
            conditions.resetBits();
            // The old tree is released before its replacement is built under the same lock.
            if (playlistTree != null) {
                playlistTree.clear();
            }

            playlistTree = new BodanPlaylistManager(loaderEnv, newCurrent, this, playlistLoadListeners);
            playlistTree.addPlaylist(VideoUtils.createVideoList(this, playList, VideoSource.BODAN));

            VideoDataChangeInfo changeInfo = playlistTree.getChangeInfoFor(newCurrent);
            // On success, current becomes the tree's item and the result reports
            // playlistChanged=true. Otherwise the method returns null and current is unchanged.
            if (changeInfo != null && changeInfo.getData() != null) {
                notifyPlaylistChanged();
                current = videoOf(changeInfo.getData());
                if (conditions.clearBits(conditionBitOne)) {
                    loadPlaylistFromCurrent();
                }
                switchInfo = new VideoSwitchInfo(true);
            } else {
                LogUtils.e(tag, "switchPlayList set current failed!");
            }
        }

        return switchInfo;
    }

    @Override
    public boolean isPlaylistReady() {
        synchronized (this.lock) {
            return playlistTree.isEmpty();
        }
    }

    @Override
    public IVideo createVideo(Album item) {
        return VideoUtils.createVideo(getSourceType(), item);
    }

    @Override
    public void startLoadPlaylist() {
        LogUtils.d(tag, "startLoadPlaylist ", VideoUtils.toBriefString(getCurrent()), ", mMultiCondition=", conditions);
        // Loading runs only once bit one has also been cleared by a playlist being supplied.
        if (conditions.clearBits(conditionBitTwo)) {
            loadPlaylistFromCurrent();
        }
    }

    /**
     * Called only after clearBits reports all bits gone. It starts tree loading positioned at the
     * current video.
     */
    private void loadPlaylistFromCurrent() {
        playlistTree.moveToVideo(getCurrent());
    }

    @Override
    public void setPlaylist(List<Album> videos) {
        LogUtils.d(tag, "setPlaylist ", ListUtils2.size(videos));
        // An empty list changes nothing and clears no condition bit.
        if (ListUtils2.size(videos) <= 0) {
            LogUtils.w(tag, "setPlaylist failed");
            return;
        }

        List<IVideo> added = VideoUtils.createVideoList(this, videos, VideoSource.BODAN);
        synchronized (lock) {
            // Adds to the existing root when there is one, otherwise creates the first playlist.
            VideoList playlist = playlistTree.getRoot();
            if (playlist != null) {
                LogUtils.d(tag, "set Videos to current playlist");
                playlist.addVideos(added);
            } else {
                playlistTree.addPlaylist(added);
            }

            VideoDataChangeInfo changeInfo = playlistTree.getChangeInfoFor(current);
            if (changeInfo != null) {
                // The current object is kept and only its source is updated from the tree's
                // matching item.
                current.setVideoSource(changeInfo.getData().getSource());
                notifyPlaylistChanged();
                LogUtils.d(tag, "setPlaylist set current = ", current);
            } else {
                LogUtils.w(tag, "setPlaylist set current failed");
            }

            // Once all bits are zero, every later clearBits returns true, so each later call
            // reloads from current until switchPlaylist resets the bits.
            if (conditions.clearBits(conditionBitOne)) {
                loadPlaylistFromCurrent();
            }
        }
    }

    @Override
    public void addNextPlaylist(List<Album> videos) {
        LogUtils.d(tag, "addNextPlaylist ", ListUtils2.size(videos));
        // An empty list takes no lock and clears no bit.
        if (ListUtils2.size(videos) > 0) {
            synchronized (lock) {
                playlistTree.addPlaylist(VideoUtils.createVideoList(this, videos, VideoSource.BODAN));
                if (conditions.clearBits(conditionBitOne)) {
                    loadPlaylistFromCurrent();
                }
            }
        }
    }

    @Override
    public void appendPlaylist(List<Album> videos) {
        LogUtils.d(tag, "appendPlaylist ", ListUtils2.size(videos));
        synchronized (lock) {
            VideoList playlist = playlistTree.getRoot();
            if (playlist != null) {
                // Replaces the root's videos with the given list. Without a root, nothing changes
                // and no bit is cleared.
                playlist.setVideos(VideoUtils.createVideoList(this, videos, VideoSource.BODAN));
                notifyPlaylistChanged();
                if (conditions.clearBits(conditionBitOne)) {
                    loadPlaylistFromCurrent();
                }
            } else {
                LogUtils.e(tag, "appendPlaylist failed for no current playlist!");
            }
        }
    }


    protected IVideo videoOf(VideoItem2 item) {
        return item != null ? item.getVideo() : null;
    }

    @Override
    public void release() {
        // Loading is stopped and listeners are cleared before the tree is released.
        super.release();
        if (playlistTree != null) {
            playlistTree.clear();
        }
    }

    // Tracks a set of pending condition bits; clearBits reports when none are left.
    private static class MultiCondition {
        private int bits;
        private int initialBits;

        MultiCondition(int initialBits) {
            this.initialBits = initialBits;
            this.bits = initialBits;
        }

        /**
         * Clearing is idempotent. The result is true on every call while no bits remain, not only
         * on the call that cleared the last bit.
         */
        synchronized boolean clearBits(int bitsToClear) {
            bits &= ~bitsToClear;
            return bits == 0;
        }

        synchronized void resetBits() {
            bits = initialBits;
        }

        @Override
        public String toString() {
            // Prints current and initial bits in hex. For example, after clearing bit one from 3
            // it prints "MultiCondition{2, 3}".
            return "MultiCondition{" + Integer.toHexString(this.bits) + ", " + Integer.toHexString(this.initialBits) + "}";
        }
    }
}
