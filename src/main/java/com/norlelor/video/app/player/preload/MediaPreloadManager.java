package com.norlelor.video.app.player.preload;

import android.view.SurfaceHolder;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMediaPreloader;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.MediaPreloaderProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

/**
 * Lazily created singleton; the field holds at most one SDK preloader, and each new request stops
 * the previous one first.
 */
public class MediaPreloadManager implements MediaPreloaderProvider
{
    private static MediaPreloadManager instance;
    private IMediaPreloader player;
    
    public static synchronized MediaPreloaderProvider getInstance() {
        if (MediaPreloadManager.instance == null) {
            MediaPreloadManager.instance = new MediaPreloadManager();
        }
        return MediaPreloadManager.instance;
    }
    
    @Override
    public IMediaPreloader getMediaPreloader(final Album album) {
        // Stop any running preload first, so only the latest album is being preloaded.
        this.stopPreload();
        final HistoryInfo info = GetInterfaceTools.getIHistoryCacheManager().getAlbumHistory(album.qpId);
        final int playTime = (info == null) ? 0 : info.getPlayTime();
        String historyTvId = "";
        if (info != null) {
            historyTvId = info.getTvId();
        }
        String tvId = historyTvId;
        // fall back to the album's own tvId when the history has none
        if (StringUtils.isEmpty(historyTvId) || "0".equals(historyTvId)) {
            tvId = album.tvQid;
        }
        LogUtils.d("Player/MediaPreloadManager", "preloadPlayer: HistoryInfo: tvId=" + tvId + ", playtime=" + playTime);
        IMediaPreloader player;
        // With no tvId from either history or album, a do-nothing preloader is returned and the
        // field still holds the old, already stopped one.
        if (StringUtils.isEmpty(tvId)) {
            player = new NoopPreloader();
        }
        else {
            final BitStream buildBitStream = PreloadUtils.buildBitStream(album);
            PreloadUtils.syncUserAccount();
            final boolean skipVideoHeaderAndTail = PlayerSettings.getSkipVideoHeaderAndTail();
            int startPositionMs = 0;
            // History play time is in seconds, e.g. 125 becomes 125000 ms; 0 or 1 counts as no
            // history, giving -1 when header/tail skipping is on and 0 otherwise.
            if (playTime > 1) {
                startPositionMs = playTime * 1000;
            }
            else if (skipVideoHeaderAndTail) {
                startPositionMs = -1;
            }
            this.player = PlayerSdkManager.getInstance().createMediaPreloader(tvId, startPositionMs, buildBitStream, skipVideoHeaderAndTail);
            this.player.start();
            player = this.player;
        }
        return player;
    }
    
    /**
     * The field is not cleared, so a later call stops the same preloader again.
     */
    public void stopPreload() {
        if (this.player != null) {
            this.player.stop();
        }
    }
    
    private static class NoopPreloader implements IMediaPreloader
    {
        @Override
        public void setSurfaceHolder(final SurfaceHolder surfaceHolder) {
        }
        
        @Override
        public void start() {
        }
        
        @Override
        public void stop() {
        }
    }
}
