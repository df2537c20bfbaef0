package com.norlelor.video.app.setting.netspeed;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.TV40AlbumListResult;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.data.album.AlbumHolder;

import java.util.List;

public class NetSpeedUtils {
    private static String logTag = "NetSpeedUtils";

    /**
     * Sources are tried in order: the last non-null album of the list, then the album cached in
     * AlbumHolder, then a blocking network fetch. The result is null only when all three give
     * none.
     */
    public static Album pickAlbum(List<Album> albumList) {
        Album album = null;
        if (!ListUtils.isEmpty(albumList)) {
            // keep the last non-null album of the list
            for (Album tempAlbum : albumList) {
                if (tempAlbum != null) {
                    album = tempAlbum;
                }
            }
        }
        if (album == null) {
            LogUtils.d(logTag, "pick albumlist video");
            album = AlbumHolder.getInstance().getAlbum();
        }
        if (album == null) {
            LogUtils.i(logTag, "pick albumlist album = null, fetchAlbum");
            // This blocks the calling thread until the album-list request finishes.
            album = fetchAlbum();
        }
        // An empty vid is replaced with a fixed placeholder, so a returned album always has a
        // non-empty vid.
        if (album != null && TextUtils.isEmpty(album.vid)) {
            album.vid = "hhjutfithhjutfithhjutfithhjutfit";
        }
        return album;
    }

    // Synchronously loads the album list, caches its first entry and returns the cached album.
    private static Album fetchAlbum() {
        ITVApi.tv40AlbumList().callSync(new IApiCallback() {
            @Override
            public void onSuccess(Object result) {
                cacheFirstAlbum((TV40AlbumListResult) result);
            }

            public void cacheFirstAlbum(TV40AlbumListResult result) {
                if (result != null && !ListUtils.isEmpty(result.getAlbumList())) {
                    Album album = result.getAlbumList().get(0);
                    AlbumHolder.getInstance().setAlbum(album);
                    LogUtils.d(NetSpeedUtils.logTag, new Object[]{" AlbumListCheck album.name = ", album.name});
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(NetSpeedUtils.logTag, new Object[]{" AlbumListCheck ApiException code= ", e.getCode()});
                LogUtils.e(NetSpeedUtils.logTag, new Object[]{" AlbumListCheck ApException cause= ", e.getException().getMessage()});
            }
        }, "1", null, "", "1", "60");
        // A failed request caches nothing, so this returns whatever AlbumHolder already held. From
        // pickAlbum that is null.
        return AlbumHolder.getInstance().getAlbum();
    }
}
