package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * Looks up superId and superName for an album and writes them onto the Album passed to the
 * constructor. The caller sees the result on its own instance.
 */
public class FetchSuperIdTask {
    private Album album;
    private SuperIdCallback callback;

    public FetchSuperIdTask(Album album) {
        this.album = album;
    }

    public void setCallback(SuperIdCallback callback) {
        this.callback = callback;
    }

    public void fetchSuperId() {
        String id;
        LogUtils.d("Player/Lib/Data/FetchSuperIdTask", ">> onRun, albumId=", this.album.qpId, "; tvQid=", this.album.tvQid);
        String albumId = this.album.qpId;
        // A qpId that is empty or "0" is treated as missing, and tvQid is used as the lookup key
        // instead.
        if (StringUtils.isEmpty(albumId) || StringUtils.equals("0", this.album.qpId)) {
            id = this.album.tvQid;
        } else {
            id = albumId;
        }
        // Both outcomes call the callback without a null check, so setCallback must come before
        // fetchSuperId.
        ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
            public void onSuccess(EpgInfoResult result) {
                Album fetchAlbum = result.data.toAlbum();
                LogUtils.d("Player/Lib/Data/FetchSuperIdTask", "onSuccess: fetched info=", DataUtils.albumToString(fetchAlbum));
                FetchSuperIdTask.this.album.superId = fetchAlbum.superId;
                FetchSuperIdTask.this.album.superName = fetchAlbum.superName;
                LogUtils.d("Player/Lib/Data/FetchSuperIdTask", ">> superId is", Long.valueOf(fetchAlbum.superId));
                FetchSuperIdTask.this.callback.onSuccess();
            }

            public void onException(ApiException e) {
                LogUtils.d("Player/Lib/Data/FetchSuperIdTask", "onException: code=", e.getCode(), ", msg=", e.getException().getMessage());
                FetchSuperIdTask.this.callback.onFailed(e);
            }
        }, id);
    }

    public interface SuperIdCallback {
        void onFailed(ApiException apiException);

        void onSuccess();
    }
}
