package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.player.data.loader.SuiKeLoader;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.playlist.SuiKePlaylistManager;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

/**
 * Provider whose loader is a SuiKeLoader and whose playlist tree is a SuiKePlaylistManager. It
 * keeps exactly one loader for the current video and replaces it whenever the playlist switches.
 */
public final class SuiKeVideoProvider extends BodanVideoProvider {
    private final String logTag = ("Player/Lib/Data/SuiKeVideoProvider@" + hashCode());
    private VideoLoader currentLoader;
    private PlayParams playParams;

    public SuiKeVideoProvider(Context context, Bundle sourceParams, PlayerConfig callback, SourceType sourceType) {
        super(context, sourceParams, callback, sourceType);
        this.playlistTree = new SuiKePlaylistManager(this.loaderEnv, this.source, this, this.playlistLoadListeners);
        this.currentLoader = createVideoLoader(getSource());
        // playParams is assigned only in createSource. When it is null or its list is empty, no
        // playlist is set here.
        if (!(this.playParams == null || ListUtils2.isEmpty(this.playParams.continuePlayList))) {
            setPlaylist(this.playParams.continuePlayList);
        }
    }

    /**
     * Despite its name, this only releases the current loader and clears the field. Until
     * resetLoader runs, startLoad and stopLoad do nothing.
     */
    private void loadPlaylistFromCurrent() {
        LogUtils.d(this.logTag, "releaseCurrentLoader() mCurrentLoader=", this.currentLoader);
        if (this.currentLoader != null) {
            this.currentLoader.release();
            this.currentLoader = null;
        }
    }

    /**
     * The old loader is released before the new one is created, so at most one loader is ever
     * held.
     */
    private void resetLoader(IVideo newVideo) {
        LogUtils.i(this.logTag, "resetLoader video=", newVideo);
        loadPlaylistFromCurrent();
        this.currentLoader = createVideoLoader(newVideo);
    }

    @Override
    public IVideoSwitchInfo switchPlaylist(PlayParams playParams) {
        LogUtils.i(this.logTag, ">> switchPlayList: params=", playParams);
        // The new params are copied into the stored playParams before the base switch runs.
        this.playParams.playIndex = playParams.playIndex;
        this.playParams.playListId = playParams.playListId;
        this.playParams.playListName = playParams.playListName;
        this.playParams.from = playParams.from;
        this.playParams.sourceType = playParams.sourceType;
        IVideoSwitchInfo switchType = super.switchPlaylist(playParams);
        // This must follow super.switchPlaylist so the new loader is built for the current video
        // of the new playlist.
        resetLoader(getCurrent());
        return switchType;
    }

    @Override
    public void startLoad() {
        LogUtils.i(this.logTag, "startLoad() mCurrentLoader=", this.currentLoader, "; current=", getCurrent());
        // The loader is rebound to getCurrent() on every start, because current may have moved
        // since the loader was created. If current is null, the loader keeps its previous video.
        if (this.currentLoader != null) {
            if (getCurrent() != null) {
                this.currentLoader.setVideo(getCurrent());
            } else {
                LogUtils.w(this.logTag, "startLoad() why current null?");
            }
            this.currentLoader.load();
        }
    }

    @Override
    public void stopLoad() {
        LogUtils.d(this.logTag, "stopLoad()");
        if (this.currentLoader != null) {
            this.currentLoader.cancelLoad();
        }
    }

    @Override
    public void release() {
        LogUtils.i(this.logTag, "release()");
        // The base class is released first, then this provider's own loader.
        super.release();
        loadPlaylistFromCurrent();
    }

    @Override
    protected IVideo createSource(Bundle userData) {
        LogUtils.i(this.logTag, "initData begin(", userData, ")");
        IVideo result = null;
        this.playParams = (PlayParams) userData.getSerializable("play_list_info");
        boolean needPlayWithHistory = userData.getBoolean("startPlayWithHistory", true);
        LogUtils.i(this.logTag, "init Data mOriParams", this.playParams);
        // Returns null when the bundle has no play list info or no list.
        if (this.playParams == null || ListUtils2.isEmpty(this.playParams.continuePlayList)) {
            LogUtils.e(this.logTag, "error: mSourceParams = null");
        } else {
            int index = this.playParams.playIndex;
            // An out-of-range index falls back to the first entry. For example, playIndex 5 in a
            // 3-item list starts at item 0.
            if (index < 0 || index >= this.playParams.continuePlayList.size()) {
                index = 0;
            }
            result = createVideo(this.playParams.continuePlayList.get(index).copy());
            LogUtils.d(this.logTag, "initVideoData index =", Integer.valueOf(index), " video=", result.toStringBrief());
            // Resume from history only when the flag allows it (default true) and the entry has a
            // positive play time.
            if (needPlayWithHistory && result.getPlayTime() > 0) {
                result.setStartPlayWithHistory(true);
            }
        }
        LogUtils.i(this.logTag, "initData end(", result, ")");
        return result;
    }

    private VideoLoader createVideoLoader(IVideo video) {
        // Each loader shares this provider's dispatcher and listener sets, so its results reach
        // the same listeners.
        VideoLoader loader = new SuiKeLoader(this.loaderEnv, video);
        LogUtils.d(this.logTag, "createVideoLoader() return ", loader.getLogTag(), DataUtils.objectHash(loader), ", video=", video);
        loader.setBasicInfoListener(this.basicInfoListeners);
        loader.setHistoryInfoListener(this.historyInfoListeners);
        return loader;
    }

    @Override
    public IVideo getPrevious() {
        IVideo previous = null;
        // Returns null while the playlist is not ready or there is no current node.
        if (this.playlistReady) {
            if (this.playlistTree.getCurrentNode() != null) {
                previous = this.playlistTree.getCurrentNode().getVideo();
            }
            LogUtils.d(this.logTag, "getPrevious ", previous);
        } else {
            LogUtils.i(this.logTag, "getPrevious playlist is not ready");
        }
        return previous;
    }

    @Override
    public IVideoSwitchInfo moveToPrevious() {
        IVideoSwitchInfo switchInfo = null;
        LogUtils.d(this.logTag, "vp_MoveToPrevious()");
        VideoDataChangeInfo changeInfo = this.playlistTree.getNextChangeInfo();
        if (changeInfo == null) {
            LogUtils.i(this.logTag, "moveToPrevious failed");
        } else {
            // current is replaced under the lock, and listeners are notified inside it only when
            // the playlist itself changed.
            synchronized (this.lock) {
                this.current = videoOf(changeInfo.getData());
                if (changeInfo.playlistChanged) {
                    notifyPlaylistChanged();
                }
            }
            switchInfo = new VideoSwitchInfo(changeInfo.playlistChanged);
            LogUtils.d(this.logTag, "moveToPrevious switchType=", switchInfo);
        }
        // Null means no move happened.
        return switchInfo;
    }

    @Override
    public IVideoSwitchInfo moveToNext() {
        return super.moveToNext();
    }
}
