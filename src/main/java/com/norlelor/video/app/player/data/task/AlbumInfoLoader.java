package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashMap;

/**
 * Process-wide singleton that caches the last album fetched by tvId. Listeners are keyed by an int
 * code and removed after their first result.
 */
public class AlbumInfoLoader {
    /**
     * Static and shared. Registering a second listener under the same code replaces the first.
     */
    private static HashMap<Integer, AlbumInfoListener> listeners = new HashMap();
    private Object listenerLock = new Object();
    private static AlbumInfoLoader instance;
    private Album album;
    private long lastLoadTime;
    private Object syncLock = new Object();
    private String tag = ("Player/Lib/Data/FetchAlbumInfoTask" + hashCode());
    private String tvId = "";

    public interface AlbumInfoListener {
        void onFailed(ApiException apiException);

        void onFailed(String str);

        void onSuccess(Album album);
    }

    private AlbumInfoLoader() {
    }

    public void setListener(AlbumInfoListener l, int code) {
        synchronized (this.listenerLock) {
            LogUtils.d(this.tag, "setListener:", l, ", code:", Integer.valueOf(code));
            listeners.put(Integer.valueOf(code), l);
        }
    }

    public static synchronized AlbumInfoLoader getInstance() {
        AlbumInfoLoader albumInfoLoader;
        synchronized (AlbumInfoLoader.class) {
            if (instance == null) {
                instance = new AlbumInfoLoader();
            }
            albumInfoLoader = instance;
        }
        return albumInfoLoader;
    }

    /**
     * Returns null when no listener is registered under the code.
     */
    private AlbumInfoListener getListener(int code) {
        synchronized (this.listenerLock) {
            AlbumInfoListener albumInfoListener = null;
            if (listeners.size() > 0) {
                albumInfoListener = (AlbumInfoListener) listeners.get(Integer.valueOf(code));
                LogUtils.d(this.tag, "getCurrentListener:", albumInfoListener, ", code:", Integer.valueOf(code));
            }
            return albumInfoListener;
        }
    }

    private void removeListener(int code) {
        synchronized (this.listenerLock) {
            if (listeners.containsKey(Integer.valueOf(code))) {
                LogUtils.d(this.tag, "removeListener:", Integer.valueOf(code));
                listeners.remove(Integer.valueOf(code));
            }
        }
    }

    public void startLoad(String tvId, int code) {
        LogUtils.d(this.tag, "startLoad lasttime:", Long.valueOf(this.lastLoadTime), ", code:", Integer.valueOf(code));
        // Cache expiry: after 300000 ms (5 minutes) tvId is cleared, so the comparison below fails
        // and a new fetch starts. lastLoadTime begins at 0, so the first call always fetches.
        if (System.currentTimeMillis() - this.lastLoadTime > 300000) {
            this.tvId = null;
        }
        synchronized (this.syncLock) {
            // A different tvId discards the cached album.
            if (!StringUtils2.equalsNullSafe(instance.tvId, tvId)) {
                this.album = null;
            }
            // On a cache hit, the listener is served on the caller's thread and then removed. With
            // no listener registered, nothing happens.
            if (this.album != null) {
                AlbumInfoListener listener = getListener(code);
                if (listener != null) {
                    listener.onSuccess(this.album);
                    removeListener(code);
                }
            } else {
                // The timestamp is taken when the request starts, not when it completes.
                this.lastLoadTime = System.currentTimeMillis();
                this.tvId = tvId;
                LogUtils.d(this.tag, "startLoad:", this.tvId, ", time:", Long.valueOf(this.lastLoadTime));
                ITVApi.epgInfoApi().callAsync(new AlbumCallback(code), this.tvId);
            }
        }
    }

    public void startSyncLoad(String tvId, int code) {
        LogUtils.d(this.tag, "startSyncLoad lasttime:", Long.valueOf(this.lastLoadTime), ", code:", Integer.valueOf(code));
        // Same flow as startLoad, but with a 60000 ms (1 minute) expiry window.
        if (System.currentTimeMillis() - this.lastLoadTime > 60000) {
            this.tvId = null;
        }
        synchronized (this.syncLock) {
            if (!StringUtils2.equalsNullSafe(instance.tvId, tvId)) {
                this.album = null;
            }
            if (this.album != null) {
                AlbumInfoListener listener = getListener(code);
                if (listener != null) {
                    listener.onSuccess(this.album);
                    removeListener(code);
                }
            } else {
                this.lastLoadTime = System.currentTimeMillis();
                this.tvId = tvId;
                LogUtils.d(this.tag, "startSyncLoad:", this.tvId, ", time:", Long.valueOf(this.lastLoadTime));
                ITVApi.epgInfoApi().callSync(new AlbumCallback(code), this.tvId);
            }
        }
    }

    /**
     * Carries the code so that the response reaches only the listener registered under it.
     */
    private class AlbumCallback implements IApiCallback<EpgInfoResult> {
        private int code;
        private String requestTvId;

        public AlbumCallback(int code) {
            this.code = code;
            this.requestTvId = AlbumInfoLoader.this.tvId;
            LogUtils.d(AlbumInfoLoader.this.tag, "MyCallback start:", Integer.valueOf(this.code), ", callbackcode:", Integer.valueOf(hashCode()));
        }

        public void onSuccess(EpgInfoResult result) {
            LogUtils.d(AlbumInfoLoader.this.tag, "onSuccess() fetch album=", result == null || result.data == null ? null : AbTestUtils.albumToString(result.data.toAlbum()), ", mTvId:", AlbumInfoLoader.this.tvId, ", callbackcode:", Integer.valueOf(hashCode()));
            // Clearing both album and tvId forces the next call to fetch again. The listener gets
            // "no data" instead of an exception.
            if (result == null || result.data == null) {
                AlbumInfoLoader.this.album = null;
                AlbumInfoLoader.this.tvId = null;
                AlbumInfoListener listener = AlbumInfoLoader.this.getListener(this.code);
                if (listener != null) {
                    listener.onFailed("no data");
                    AlbumInfoLoader.this.removeListener(this.code);
                    return;
                }
                return;
            }
            // The album is cached only while tvId still holds the id this request was started for,
            // so later calls with the same id are served from the cache.
            Album fetched = result.data.toAlbum();
            if (StringUtils2.equalsNullSafe(this.requestTvId, AlbumInfoLoader.this.tvId)) {
                AlbumInfoLoader.this.album = fetched;
            }
            AlbumInfoListener listener = AlbumInfoLoader.this.getListener(this.code);
            if (listener != null) {
                listener.onSuccess(fetched);
                AlbumInfoLoader.this.removeListener(this.code);
            }
        }

        public void onException(ApiException e) {
            LogUtils.d(AlbumInfoLoader.this.tag, "onException(", e, ")");
            // On error the cache is cleared, so the next call fetches again.
            AlbumInfoLoader.this.album = null;
            AlbumInfoLoader.this.tvId = null;
            AlbumInfoListener listener = AlbumInfoLoader.this.getListener(this.code);
            if (listener != null) {
                listener.onFailed(e);
                AlbumInfoLoader.this.removeListener(this.code);
            }
        }
    }
}
