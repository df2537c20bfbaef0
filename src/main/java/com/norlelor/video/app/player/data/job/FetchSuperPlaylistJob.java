package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.PlayListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.task.AlbumInfoLoader;
import com.norlelor.video.app.player.data.task.FetchSuperIdTask;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Job that builds the play list of the album's super series. It keeps the feature films that come
 * after the current album.
 */
public class FetchSuperPlaylistJob extends AlbumListJob {
    public FetchSuperPlaylistJob(IVideo data, VideoJobListener listener) {
        super("Player/Lib/Data/FetchSuperPlaylistJob", data, listener);
    }

    public void onRun(final Cancelable cancelable) {
        long superId = getData().getAlbum().superId;
        // A positive superId is used directly; otherwise it is looked up first.
        if (superId > 0) {
            fetchSuperList(cancelable, superId);
            return;
        }
        FetchSuperIdTask fetchSuperTask = new FetchSuperIdTask(getData().getAlbum());
        fetchSuperTask.setCallback(new FetchSuperIdTask.SuperIdCallback() {
            public void onSuccess() {
                // The id is read back from the album after the task succeeds. If it is still not
                // positive, the job succeeds without setting any albums.
                long newSuperId = FetchSuperPlaylistJob.this.getData().getAlbum().superId;
                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", "FetchSuperIdTask onSuccess superId = ", Long.valueOf(newSuperId));
                if (newSuperId > 0) {
                    FetchSuperPlaylistJob.this.fetchSuperList(cancelable, newSuperId);
                } else {
                    FetchSuperPlaylistJob.this.notifyJobSuccess(cancelable);
                }
            }

            public void onFailed(ApiException e) {
                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", ">> FetchSuperIdTask TaskListener onFailed, e=", e);
                FetchSuperPlaylistJob.this.notifyJobFail(cancelable, new PlayException(e.getCode(), e.getException().getMessage(), null, "ITVApi.epgInfoApi", e.getException()));
            }
        });
        fetchSuperTask.fetchSuperId();
    }

    private void fetchSuperList(final Cancelable cancelable, long superId) {
        LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", ">>fetchSuperList");
        ITVApi.playListApi().callSync(new IApiCallback<PlayListResult>() {
            public void onSuccess(PlayListResult apiResult) {
                handlePlayList(apiResult);
            }

            public void onException(ApiException e) {
                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", "onException: code=", e.getCode(), ", msg=", e.getException().getMessage());
                FetchSuperPlaylistJob.this.notifyJobFail(cancelable, new PlayException(e.getCode(), e.getException().getMessage(), null, "ITVApi.playListApi", e.getException()));
            }

            public void handlePlayList(PlayListResult apiResult) {
                // A null result finishes the job as a success without setting any albums.
                if (apiResult == null) {
                    LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", "onException:result is null");
                    FetchSuperPlaylistJob.this.notifyJobSuccess(cancelable);
                    return;
                }
                List<EPGData> epgDataList = apiResult.epg;
                List<Album> albums = new ArrayList();
                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", ">>fetchSuperList.onSuccess=", Integer.valueOf(ListUtils.getCount(epgDataList)));
                int i;
                if (ListUtils.getCount(epgDataList) > 0) {
                    for (i = 0; i < epgDataList.size(); i++) {
                        Album album = ((EPGData) epgDataList.get(i)).toAlbum();
                        // Keeps only feature films whose tvQid is neither empty nor "0".
                        if (album.getContentType() == ContentType.FEATURE_FILM && !StringUtils.isEmpty(album.tvQid) && !StringUtils.equals("0", album.tvQid)) {
                            albums.add(album);
                            // only keep the albums that follow the current one
                            if (!(FetchSuperPlaylistJob.this.getData().getAlbum().qpId == null || album.qpId == null || !FetchSuperPlaylistJob.this.getData().getAlbum().qpId.equals(album.qpId))) {
                                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", "fetchSuperList clear for find qpId ", FetchSuperPlaylistJob.this.getData().getAlbum().qpId);
                                albums.clear();
                            }
                        }
                    }
                    LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", "fetchSuperList.onSuccess size=", albums, ", ori size=", Integer.valueOf(albums.size()));
                }
                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", ">>onSuccess filter=", Integer.valueOf(ListUtils.getCount((List) albums)));
                FetchSuperPlaylistJob.this.setAlbums(albums);
                // An empty list, a null first entry or a non-ALBUM first entry finishes at once.
                // Otherwise the first album's details are loaded first.
                if (ListUtils.getCount((List) albums) <= 0 || albums.get(0) == null || ((Album) albums.get(0)).getType() != AlbumType.ALBUM) {
                    FetchSuperPlaylistJob.this.notifyJobSuccess(cancelable);
                } else {
                    FetchSuperPlaylistJob.this.syncFetchAlbumInfo((Album) albums.get(0), cancelable);
                }
            }
        }, String.valueOf(superId), "0", "60", "");
    }

    /**
     * Copies the fetched info into the given album in place. Loader failures still report success,
     * leaving the album list as already set.
     */
    private void syncFetchAlbumInfo(final Album album, final Cancelable cancelable) {
        LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", ">>doSyncFetchAlbumInfo");
        AlbumInfoLoader loader = AlbumInfoLoader.getInstance();
        loader.setListener(new AlbumInfoLoader.AlbumInfoListener() {
            public void onSuccess(Album info) {
                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", "doSyncFetchAlbumInfo onSuccess() fetch album=", AbTestUtils.describe(album));
                VideoUtils.copyAlbumInfo(album, info);
                FetchSuperPlaylistJob.this.notifyJobSuccess(cancelable);
            }

            public void onFailed(ApiException e) {
                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", "doSyncFetchAlbumInfo onFailed() ");
                FetchSuperPlaylistJob.this.notifyJobSuccess(cancelable);
            }

            public void onFailed(String albumId) {
                LogUtils.d("Player/Lib/Data/FetchSuperPlaylistJob", "doSyncFetchAlbumInfo onFailed() ");
                FetchSuperPlaylistJob.this.notifyJobSuccess(cancelable);
            }
        }, hashCode());
        // The listener and the load use the same key, this job's hash code.
        loader.startSyncLoad(album.tvQid, hashCode());
    }
}
