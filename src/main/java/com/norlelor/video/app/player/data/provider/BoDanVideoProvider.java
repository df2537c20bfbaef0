package com.norlelor.video.app.player.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.player.data.loader.BodanLoader;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.tree.playlist.BodanPlaylistManager;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

/**
 * Provider whose loader is a BodanLoader and whose playlist tree is a BodanPlaylistManager. It
 * holds one loader, which is replaced on each playlist switch.
 */
public final class BoDanVideoProvider extends BodanVideoProvider {
    private VideoLoader currentLoader;
    private PlayParams playParams;

    public BoDanVideoProvider(Context context, Bundle sourceParams, PlayerConfig callback, SourceType sourceType) {
        super(context, sourceParams, callback, sourceType);
        this.playlistTree = new BodanPlaylistManager(this.loaderEnv, this.source, this, this.playlistLoadListeners);
        this.currentLoader = createSourceLoader5(getSource());
        // playParams comes only from createSource. The playlist is set only when that list is
        // present and non-empty.
        if (!(this.playParams == null || ListUtils2.isEmpty(this.playParams.continuePlayList))) {
            setPlaylist(this.playParams.continuePlayList);
        }
    }

    /**
     * This only releases the loader and clears the field, leaving startLoad and stopLoad as no-ops
     * until resetLoader runs.
     */
    private void loadPlaylistFromCurrent() {
        LogUtils.d(this.tag, "releaseCurrentLoader() mCurrentLoader=", this.currentLoader);
        if (this.currentLoader != null) {
            this.currentLoader.release();
            this.currentLoader = null;
        }
    }

    private void resetLoader(IVideo newVideo) {
        LogUtils.d(this.tag, "resetLoader video=", newVideo);
        loadPlaylistFromCurrent();
        this.currentLoader = createSourceLoader5(newVideo);
    }

    @Override
    public IVideoSwitchInfo switchPlaylist(PlayParams playParams) {
        LogUtils.d(this.tag, ">> switchPlayList: params=", playParams);
        this.playParams.playIndex = playParams.playIndex;
        this.playParams.playListId = playParams.playListId;
        this.playParams.playListName = playParams.playListName;
        this.playParams.from = playParams.from;
        this.playParams.sourceType = playParams.sourceType;
        // The loader is reset after the base switch so it follows the new current video.
        IVideoSwitchInfo switchType = super.switchPlaylist(playParams);
        resetLoader(getCurrent());
        return switchType;
    }

    @Override
    public void startLoad() {
        LogUtils.d(this.tag, "startLoad() mCurrentLoader=", this.currentLoader, getCurrent());
        // The loader is rebound to getCurrent() on each start. If current is null, it keeps the
        // video it already had.
        if (this.currentLoader != null) {
            if (getCurrent() != null) {
                this.currentLoader.setVideo(getCurrent());
            } else {
                LogUtils.d(this.tag, "startLoad() why current null?");
            }
            this.currentLoader.load();
        }
    }

    @Override
    public void stopLoad() {
        LogUtils.d(this.tag, "stopLoad()");
        if (this.currentLoader != null) {
            this.currentLoader.cancelLoad();
        }
    }

    @Override
    public void release() {
        LogUtils.d(this.tag, "release()");
        super.release();
        // The loader is released after the base class.
        loadPlaylistFromCurrent();
    }

    @Override
    protected IVideo createSource(Bundle userData) {
        LogUtils.d(this.tag, "initData begin(", userData, ")");
        IVideo result = null;
        this.playParams = (PlayParams) userData.getSerializable("play_list_info");
        boolean needPlayWithHistory = userData.getBoolean("startPlayWithHistory", true);
        LogUtils.d(this.tag, "init Data mOriParams", this.playParams);
        // Returns null when play list info or its list is missing or empty.
        if (this.playParams == null || ListUtils2.isEmpty(this.playParams.continuePlayList)) {
            LogUtils.e(this.tag, "error: mSourceParams = null");
        } else {
            int index = this.playParams.playIndex;
            // An index outside the list falls back to 0. For example, -1 or size maps to the first
            // entry.
            if (index < 0 || index >= this.playParams.continuePlayList.size()) {
                index = 0;
            }
            result = createVideo(this.playParams.continuePlayList.get(index).copy());
            LogUtils.d(this.tag, "BO_DAN index =", Integer.valueOf(index), " video=", result.toStringBrief());
            // Start with history only when allowed (default true) and the entry's play time is
            // positive.
            if (needPlayWithHistory && result.getPlayTime() > 0) {
                result.setStartPlayWithHistory(true);
            }
        }
        LogUtils.d(this.tag, "initData end(", result, ")");
        return result;
    }

    private VideoLoader createSourceLoader5(IVideo video) {
        VideoLoader loader = new BodanLoader(this.loaderEnv, video);
        LogUtils.d(this.tag, "createSourceLoader() return ", loader.getLogTag(), DataUtils.objectHash(loader), ", video=", video);
        loader.setBasicInfoListener(this.basicInfoListeners);
        loader.setHistoryInfoListener(this.historyInfoListeners);
        return loader;
    }
}
