package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.AlbumProvider;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.utils.PlayerDebugUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.utils.BackgroundThread;

public class FetchHistoryJob extends BaseVideoJob {
    /**
     * Store of play-history albums, looked up by album id.
     */
    private AlbumProvider historyStore;

    public FetchHistoryJob(final IVideo data, final BaseVideoJobListener listener, final AlbumProvider store) {
        super("Player/Lib/Data/FetchHistoryJob", data, listener);
        this.historyStore = store;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        // Same tvId check as CheckTvIdJob: an invalid id fails the job before any history lookup.
        if ((StringUtils2.isAllEmpty(getData().getTvId())) || (StringUtils2.equalsNullSafe(getData().getTvId(), "0")) || (PlayerDebugUtils.getInstance().isInvalidTvQidEnabled())) {
            LogUtils.d("Player/Lib/Data/FetchHistoryJob", "errorData.run() tvId=" + getData().getTvId());
            notifyJobFail(cancelable, new PlayException("invalid_tvQid_error"));
        } else {
            // The lookup runs on a BackgroundThread, and the job completes from that thread.
            new BackgroundThread(new Runnable() {
                @Override
                public void run() {
                    Album playHistoryAlbum = FetchHistoryJob.this.historyStore.fetchAlbum(getData().getAlbumId());
                    if (playHistoryAlbum != null) {
                        LogUtils.d("Player/Lib/Data/FetchHistoryJob", "FetchRunnable.run() tvId=" + FetchHistoryJob.this.getData().getTvId() + " histroy tvid = " + playHistoryAlbum.tvQid);
                        // History is applied only if it records the same tvId as this video.
                        // History for another episode of the album is ignored.
                        if (StringUtils2.equalsNullSafe(FetchHistoryJob.this.getData().getTvId(), playHistoryAlbum.tvQid)) {
                            FetchHistoryJob.this.getData().updatePlayHistory(playHistoryAlbum);
                        }
                    }
                    // Succeeds whether or not history was found or applied.
                    FetchHistoryJob.this.notifyJobSuccess(cancelable);
                }
            }).start();
        }
    }
}
