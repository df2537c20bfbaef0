package com.norlelor.video.app.player.data.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.b.DelegatingPlaybackInfo;
import com.norlelor.video.app.player.utils.b.TrackInfo;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects every non-feature-film episode of an album, page by page, on a private HandlerThread.
 * getFullEpisodeList blocks until paging ends.
 */
public class FetchTrailerTask {
    private Album album;
    private TrailerCallback callback;
    private Handler handler;
    private HandlerThread handlerThread;
    private final Object lock = new Object();
    private List<Album> episodes = new CopyOnWriteArrayList();
    private DelegatingPlaybackInfo errorReporter = new DelegatingPlaybackInfo();
    private final Object waitLock = new Object();
    private int pos;
    private int total;

    /**
     * Handles one page. It posts 100 to request the next page, 101 when paging is complete, or 102
     * on failure.
     */
    private class EpisodeCallback implements IApiCallback<EpisodeListResult> {
        private EpisodeCallback() {
        }

        public void onSuccess(EpisodeListResult result) {
            if (result == null) {
                LogUtils.e("Player/Lib/Data/FetchTrailerTask", "result is null");
                if (FetchTrailerTask.this.handler != null) {
                    FetchTrailerTask.this.handler.sendEmptyMessage(102);
                    return;
                }
                return;
            } else if (ListUtils.isEmpty(result.epg)) {
                if (FetchTrailerTask.this.handler != null) {
                    FetchTrailerTask.this.handler.sendEmptyMessage(101);
                }
                LogUtils.d("Player/Lib/Data/FetchTrailerTask", "onSuccess() episode data is empty");
                return;
            } else {
                List<EPGData> mEpgDatas = result.epg;
                StringBuilder sb = new StringBuilder();
                sb.append("size=" + mEpgDatas.size() + ",tvIds:");
                for (EPGData data : mEpgDatas) {
                    sb.append(data.getTvQid()).append(",");
                }
                LogUtils.d("Player/Lib/Data/FetchTrailerTask", "onSuccess() ", sb.toString());
                FetchTrailerTask.this.total = result.total;
                if (ListUtils.getCount(result.epg) > 0) {
                    for (EPGData epgData : mEpgDatas) {
                        Album trailer = epgData.toAlbum();
                        // Feature films are dropped. Every other item takes sourceCode, chnId and
                        // chnName from the parent album.
                        if (trailer.getContentType() != ContentType.FEATURE_FILM) {
                            trailer.sourceCode = FetchTrailerTask.this.album.sourceCode;
                            trailer.chnId = FetchTrailerTask.this.album.chnId;
                            trailer.chnName = FetchTrailerTask.this.album.chnName;
                            FetchTrailerTask.this.episodes.add(trailer);
                        }
                    }
                } else {
                    LogUtils.w("Player/Lib/Data/FetchTrailerTask", "onSuccess() trailers is empty");
                }
                boolean has = result.hasMore;
                // The pos returned by the server becomes the offset of the next request.
                FetchTrailerTask.this.pos = result.pos;
                LogUtils.d("Player/Lib/Data/FetchTrailerTask", "onSuccess() pos:", Integer.valueOf(FetchTrailerTask.this.pos), ", has:", Boolean.valueOf(has));
                // Paging stops once pos reaches 200, even if hasMore is set. If pos advances by
                // the page size of 50, requests go out at 0, 50, 100 and 150, which gives at most
                // 200 items.
                if (has && FetchTrailerTask.this.pos < 200) {
                    try {
                        // A 50 ms pause separates page requests.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (FetchTrailerTask.this.handler != null) {
                        FetchTrailerTask.this.handler.sendEmptyMessage(100);
                        return;
                    }
                    return;
                } else if (FetchTrailerTask.this.handler != null) {
                    FetchTrailerTask.this.handler.sendEmptyMessage(101);
                    return;
                } else {
                    return;
                }
            }
        }

        /**
         * The error code goes to errorReporter as a track index. The whole load then fails, and
         * the callback receives onFailed(null) rather than this exception.
         */
        public void onException(ApiException e) {
            LogUtils.d("Player/Lib/Data/FetchTrailerTask", "onException(" + e + ")");
            TrackInfo mi = new TrackInfo();
            mi.setName(e.getCode());
            FetchTrailerTask.this.errorReporter.update(mi);
            if (FetchTrailerTask.this.handler != null) {
                FetchTrailerTask.this.handler.sendEmptyMessage(102);
            }
        }
    }

    public interface TrailerCallback {
        void onFailed(ApiException apiException);

        void onSuccess(List<Album> list);
    }

    public FetchTrailerTask(Album album) {
        this.album = album;
    }

    public void setCallback(TrailerCallback callback) {
        this.callback = callback;
    }

    /**
     * Blocks the calling thread until every page has loaded or one request fails. The callback
     * must be set first. The returned list is the same live list handed to onSuccess. The lock
     * keeps concurrent calls from interleaving their resets of pos and episodes.
     */
    public List<Album> getFullEpisodeList() {
        LogUtils.d("Player/Lib/Data/FetchTrailerTask", "getFullEpisodeList album=", this.album);
        synchronized (this.lock) {
            // Reset for each call, so a repeated call starts again from offset 0 with an empty
            // list.
            this.pos = 0;
            this.episodes.clear();
            startHandlerThread();
            // 100: request next page, 101: all pages loaded, 102: request failed
            this.handler = new Handler(this.handlerThread.getLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    LogUtils.d("Player/Lib/Data/FetchTrailerTask", "handleMessage=" + msg.what);
                    // Taking waitLock here means notify cannot run until the caller is inside
                    // wait(). Otherwise the wake-up could be lost.
                    synchronized (FetchTrailerTask.this.waitLock) {
                        if (msg.what == 100) {
                            if (DataUtils.shouldQueryByAlbumId(FetchTrailerTask.this.album)) {
                                ITVApi.episodeVideoApi().callAsync(new EpisodeCallback(), FetchTrailerTask.this.album.tvQid, new StringBuilder(String.valueOf(FetchTrailerTask.this.pos)).toString(), new StringBuilder(String.valueOf(50)).toString(), "0", FetchTrailerTask.this.album.qpId);
                            } else {
                                ITVApi.episodeVideoApi().callAsync(new EpisodeCallback(), FetchTrailerTask.this.album.tvQid, new StringBuilder(String.valueOf(FetchTrailerTask.this.pos)).toString(), new StringBuilder(String.valueOf(50)).toString(), "0");
                            }
                        } else if (msg.what == 101) {
                            // The thread is quit before the callback runs. The current message
                            // still finishes, but later messages are not processed.
                            FetchTrailerTask.this.stopHandlerThread();
                            FetchTrailerTask.this.callback.onSuccess(FetchTrailerTask.this.episodes);
                            FetchTrailerTask.this.waitLock.notify();
                        } else if (msg.what == 102) {
                            FetchTrailerTask.this.stopHandlerThread();
                            FetchTrailerTask.this.callback.onFailed(null);
                            FetchTrailerTask.this.waitLock.notify();
                        }
                    }
                }
            };
            List<Album> list;
            // The caller holds waitLock from posting 100 until wait() releases it. The handler
            // therefore cannot deliver 101 or 102 before the caller starts waiting.
            synchronized (this.waitLock) {
                this.handler.sendEmptyMessage(100);
                try {
                    LogUtils.d("Player/Lib/Data/FetchTrailerTask", "wait");
                    // If interrupted, the wait ends early and the list is returned as it stands,
                    // possibly partial.
                    this.waitLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.d("Player/Lib/Data/FetchTrailerTask", "return FullEpisodeList size:", Integer.valueOf(this.episodes.size()));
                list = this.episodes;
            }
            return list;
        }
    }

    /**
     * A HandlerThread can only be started once. stopHandlerThread clears the field, so each load
     * builds a fresh thread.
     */
    private void startHandlerThread() {
        if (this.handlerThread == null) {
            this.handlerThread = new HandlerThread("handler-thread");
        }
        this.handlerThread.start();
    }

    private void stopHandlerThread() {
        if (this.handlerThread != null) {
            this.handlerThread.quit();
            this.handlerThread = null;
        }
    }
}
