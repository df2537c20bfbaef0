package com.norlelor.video.app.player.data.task;

import android.os.SystemClock;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.EpisodeDataManager;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.app.player.utils.b.DelegatingPlaybackInfo;
import com.norlelor.video.app.player.utils.b.TrackInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance per album id, loading the episode list in two phases. The first phase pages from
 * position 0 until the requested tvId is found. The second phase continues from the saved position
 * until the server reports no more. Both phases share lastFetchTime and are reused for 1800000 ms
 * (30 minutes).
 */
public class FetchPlaylistBySourceTask {
    /**
     * The hash suffix tells apart the log lines of instances that replaced one another.
     */
    private final String tag = "Player/Lib/Data/FetchPlaylistBySourceTask@" + Integer.toHexString(hashCode());
    private static FetchPlaylistBySourceTask instance;
    private String albumId;
    private String sourceCode;
    private int position;
    private int total;
    private boolean hasMore;
    private boolean fetchMoreOnce = false;

    private final Object firstLock = new Object();
    private final Object secondLock = new Object();
    private final List<EPGData> firstList = new CopyOnWriteArrayList<>();
    private final List<EPGData> secondList = new CopyOnWriteArrayList<>();
    private final AtomicBoolean firstReady = new AtomicBoolean(false);
    private final AtomicBoolean secondReady = new AtomicBoolean(false);
    private final DelegatingPlaybackInfo firstState = new DelegatingPlaybackInfo();
    private final DelegatingPlaybackInfo secondState = new DelegatingPlaybackInfo();
    private String sortOrder = "1";
    private long lastFetchTime = SystemClock.elapsedRealtime();

    private FetchPlaylistBySourceTask(String albumId) {
        this.albumId = albumId;
        // Each new instance registers its own pair of state objects.
        EpisodeDataManager.getInstance().register(firstState, secondState);
    }

    public int getTotal() {
        return total;
    }

    public static synchronized FetchPlaylistBySourceTask getInstance(String albumId) {
        // A different albumId replaces the instance, and the cached lists go with the old one. Two
        // null ids count as equal.
        if (instance == null || !StringUtils2.equalsNullSafe(instance.albumId, albumId)) {
            instance = new FetchPlaylistBySourceTask(albumId);
        }
        return instance;
    }

    public List<EPGData> getLastedList(boolean mIsVipAuthorized) {
        LogUtils.d(tag, "getLastedList() isVipAuthorized:", mIsVipAuthorized, "/", mIsVipAuthorized ? "1" : "2");

        // Before the first phase has finished, this clears and returns the shared secondList.
        // Callers hold the live list, not a copy.
        if (!firstReady.get()) {
            secondList.clear();
            LogUtils.e(tag, "getLastedList failed, for first is not ready");
            return secondList;
        }

        synchronized (firstLock) {
            // hasMore is taken from the last page fetched by either phase.
            if (!hasMore) {
                return secondList;
            }
            // fetched lists are reused for 30 minutes
            if (!secondReady.get() || SystemClock.elapsedRealtime() >= lastFetchTime + 1800000L) {
                secondList.clear();
                secondReady.set(false);

                secondState.setUrlAndTitle("tv_episodeList", sourceCode);
                final String isVip = mIsVipAuthorized ? "1" : "2";
                // Loops until a page no longer needs more. An exception or an empty page also ends
                // it, since needMore stays false. Example: pages 1–3 raise i to 3, and the 4th
                // page that needs more sleeps 50 ms and resets i to 0.
                for (int i = 0; ; ) {
                    LogUtils.d(tag, "getLastedList status:", isVip, ", mPos:", position);
                    SecondCallback myCall = new SecondCallback();
                    // needMore is read right after callSync, so this relies on the callback having
                    // run by the time callSync returns.
                    ITVApi.episodeListApi().callSync(myCall,
                            albumId,
                            String.valueOf(position),
                            String.valueOf(60),
                            isVip,
                            sortOrder,
                            GetInterfaceTools.getIGalaAccountManager().getAuthCookie(),
                            "1");

                    if (!myCall.needMore) {
                        LogUtils.d(tag, "getLastedList finish");
                        lastFetchTime = SystemClock.elapsedRealtime();
                        secondReady.set(true);
                        break;
                    } else {
                        LogUtils.d(tag, "getLastedList has more");
                        if (i > 2) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            i = 0;
                        } else {
                            i++;
                        }
                    }
                }
            } else {
                LogUtils.d(tag, "getLastedList return second list");
            }
        }
        return secondList;
    }

    public List<EPGData> getCurrentList(String sourceCode, String tvId, boolean mIsVipAuthorized) {
        LogUtils.d(tag, "getCurrentList() tvId:", tvId, "; sourceCode:", sourceCode, "; isVipAuthorized:",
                mIsVipAuthorized, "/", mIsVipAuthorized ? "1" : "2");
        synchronized (firstLock) {
            // Reuse needs a finished first list, an age under 30 minutes, and the tvId present but
            // not as the list's last item.
            if (firstReady.get()
                    && SystemClock.elapsedRealtime() < lastFetchTime + 1800000L
                    && containsTvId(tvId, firstList)) {
                LogUtils.d(tag, "getCurrentList return first list");
                return firstList;
            }
            // A miss discards both phases, so the second list must be fetched again after this.
            // position is reset only on a miss, so a cache hit keeps the offset for the second phase.
            position = 0;
            firstReady.set(false);
            secondReady.set(false);
            firstList.clear();
            secondList.clear();
            // Cleared after the cache check, because containsTvId may have set it there.
            fetchMoreOnce = false;
            this.sourceCode = sourceCode;
            firstState.setUrlAndTitle("tv_episodeList", this.sourceCode);
            LogUtils.d(tag, "getCurrentList mAlbumId=", albumId, ", mSourceCode=", this.sourceCode, ", tvId=", tvId);
            final String isVip = mIsVipAuthorized ? "1" : "2";
            for (int i = 0; ; ) {
                FirstCallback myCall = new FirstCallback(tvId);
                ITVApi.episodeListApi().callSync(myCall,
                        albumId,
                        String.valueOf(position),
                        String.valueOf(60),
                        isVip,
                        sortOrder,
                        GetInterfaceTools.getIGalaAccountManager().getAuthCookie(),
                        "1");
                if (!myCall.needMore) {
                    LogUtils.d(tag, "getCurrentList done");
                    lastFetchTime = SystemClock.elapsedRealtime();
                    // Marked ready even when no page arrived, for example after an exception on
                    // the first call.
                    firstReady.set(true);
                    break;
                }

                if (i > 2) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i = 0;
                } else {
                    i++;
                }
            }
        }
        return firstList;
    }

    /**
     * True only when tvId equals String.valueOf(getTvQid()) of an element that is not the last. A
     * match on the last element sets fetchMoreOnce and returns false.
     */
    private boolean containsTvId(String tvId, List<EPGData> list) {
        if (!ListUtils2.isEmpty(list)) {
            Iterator<EPGData> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (StringUtils2.equalsNullSafe(tvId, String.valueOf(iterator.next().getTvQid()))) {
                    // when the tvId is the last item, one more page is still needed
                    if (!iterator.hasNext()) {
                        fetchMoreOnce = true;
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The constructor parameter named sourceCode receives the tvId from getCurrentList.
     */
    private class FirstCallback implements IApiCallback<EpisodeListResult> {
        boolean needMore = false;
        private final String sourceCode;

        FirstCallback(String sourceCode) {
            this.sourceCode = sourceCode;
        }

        @Override
        public void onSuccess(EpisodeListResult episodeListResult) {
            handleResult(episodeListResult);
        }

        @Override
        public void onException(ApiException apiException) {
            LogUtils.d(tag, "MyFirstCallback onException:", apiException);
            TrackInfo info = new TrackInfo();
            info.setName(apiException.getCode());
            // On exception needMore stays false, so the loop stops with the pages collected so
            // far. The error code is recorded in firstState.
            firstState.update(info);
        }

        public void handleResult(EpisodeListResult result) {
            LogUtils.d(tag, "MyFirstCallback result=" + result);
            if (result != null && !ListUtils2.isEmpty(result.epg)) {
                List<EPGData> epgList = result.getEPGList();
                TrackInfo info = new TrackInfo();
                firstState.stop(info);
                total = result.total;
                firstList.addAll(epgList);
                // position and hasMore carry over into the second phase.
                position = result.pos;
                hasMore = result.hasMore;
                LogUtils.d(tag, "MyFirstCallback mPos=", position, ", total=", total, ", hasMore=", result.hasMore, ", mFetchMoreOne=", fetchMoreOnce);
                // Example: if tvId is the last item of a page, containsTvId sets fetchMoreOnce and
                // needMore becomes true. On the next page the flag is cleared and needMore stays
                // false, so exactly one extra page is fetched.
                if (result.hasMore) {
                    if (!fetchMoreOnce) {
                        if (!containsTvId(sourceCode, epgList)) {
                            needMore = true;
                        } else {
                            LogUtils.d(tag, "MyFirstCallback finish with more");
                        }
                    } else {
                        fetchMoreOnce = false;
                    }
                } else {
                    fetchMoreOnce = false;
                    LogUtils.d(tag, "MyFirstCallback finish");
                }
            }
        }
    }

    private class SecondCallback implements IApiCallback<EpisodeListResult> {
        boolean needMore = false;

        @Override
        public void onSuccess(EpisodeListResult episodeListResult) {
            handleResult(episodeListResult);
        }

        @Override
        public void onException(ApiException myError) {
            LogUtils.d(tag, "MySecondCallback onException:", myError);
            TrackInfo info = new TrackInfo();
            info.setName(myError.getCode());
            secondState.update(info);
        }

        public void handleResult(EpisodeListResult episodeListResult) {
            if (episodeListResult != null && !ListUtils2.isEmpty(episodeListResult.epg)) {
                List<EPGData> epg = episodeListResult.getEPGList();
                TrackInfo info = new TrackInfo();
                secondState.stop(info);
                LogUtils.d(tag, "MySecondCallback epg.size=", epg.size(), ", result=", episodeListResult);
                secondList.addAll(epg);
                position = episodeListResult.pos;
                hasMore = episodeListResult.hasMore;
                // The second phase keeps paging for as long as the server reports more.
                needMore = episodeListResult.hasMore;
                LogUtils.d(tag, "mSecondPlaylist size=", secondList.size());
            }
        }
    }
}
