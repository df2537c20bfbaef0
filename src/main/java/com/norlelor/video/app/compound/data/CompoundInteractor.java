package com.norlelor.video.app.compound.data;

import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.MultipleSubjectResult;
import com.norlelor.tvapi.tv3.result.PlayListResult;
import com.norlelor.tvapi.tv3.result.ResGroupResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.GuardedObserver;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.WeakObserver;

/**
 * Keeps one guarded observer per request kind. Starting a request disposes the previous one of
 * that kind, so only the latest is followed. cancelAll disposes the resGroup, subject, playList
 * and episode observers only.
 */
public class CompoundInteractor {
    private CompoundApi api;
    private GuardedObserver<ResGroupResult, ApiException> resGroupCallback;
    private GuardedObserver<MultipleSubjectResult, ApiException> playListCallback;
    private GuardedObserver<PlayListResult, ApiException> subjectCallback;
    private GuardedObserver<EpisodeListResult, ApiException> episodeCallback;
    private GuardedObserver<ResourceResult, ApiException> resourceCallback;
    private GuardedObserver<EpgInfoResult, ApiException> epgCallback;

    public CompoundInteractor() {
        api = new CompoundApi();
    }

    public void cancelAll(){
        if (resGroupCallback != null) {
            resGroupCallback.dispose();
            resGroupCallback = null;
        }
        if (subjectCallback != null) {
            subjectCallback.dispose();
            subjectCallback = null;
        }
        if (playListCallback != null) {
            playListCallback.dispose();
            playListCallback = null;
        }
        if (episodeCallback != null) {
            episodeCallback.dispose();
            episodeCallback = null;
        }
    }

    public void loadSubjects(Observer<MultipleSubjectResult, ApiException> observer,
                             String sourceId, String categoryId) {
        if (playListCallback != null) {
            playListCallback.dispose();
        }
        playListCallback = new GuardedObserver<MultipleSubjectResult, ApiException>(observer);
        api.fetchSubjects(WeakObserver.wrap(playListCallback), sourceId, categoryId);
    }

    public void loadResGroup(final Observer<ResGroupResult, ApiException> observer,
                             String sourceId, String subjectId, final String aid, String categoryKey) {
        if (resGroupCallback != null) {
            resGroupCallback.dispose();
        }
        resGroupCallback = new GuardedObserver<ResGroupResult, ApiException>(observer);
        api.fetchResGroup(WeakObserver.wrap(resGroupCallback), sourceId, subjectId, aid, categoryKey);
    }

    public void loadPlayList(final Observer<PlayListResult, ApiException> observer,
                             String sourceId, String categoryId,
                             String subjectId, String aid) {
        if (subjectCallback != null) {
            subjectCallback.dispose();
        }
        subjectCallback = new GuardedObserver<PlayListResult, ApiException>(observer);
        api.fetchPlayList(WeakObserver.wrap(subjectCallback),
                sourceId, categoryId, subjectId, aid);
    }

    public void loadResources(Observer<ResourceResult, ApiException> observer,
                              String sourceId, String eids, String pageId,
                              String categoryKey) {
        if (resourceCallback != null) {
            resourceCallback.dispose();
        }
        resourceCallback = new GuardedObserver<ResourceResult, ApiException>(observer);
        api.fetchResources(WeakObserver.wrap(resourceCallback), sourceId, eids, pageId, categoryKey);
    }

    public void loadEpg(Observer<EpgInfoResult, ApiException> observer, long aid) {
        if (epgCallback != null) {
            epgCallback.dispose();
        }
        epgCallback = new GuardedObserver<EpgInfoResult, ApiException>(observer);
        api.fetchEpg(WeakObserver.wrap(epgCallback), aid);
    }

    public void loadEpisodes(Observer<EpisodeListResult, ApiException> observer,
                             long aid, int episodeIndex, int size,
                             String sortOrder, boolean isLoadMore, boolean isCancelPrevious) {
        // A load-more call is dropped while an episode request is still subscribed, so pages are
        // not fetched twice.
        if (isLoadMore && episodeCallback != null && episodeCallback.isSubscribed()) {
            if(LogUtils.mIsDebug) {
                LogUtils.d("CompoundInteractor", "load more data cancel, in loading...");
            }
            return;
        }

        // Without isCancelPrevious the earlier request keeps running. Its observer is then
        // overwritten here and no longer reachable by cancelAll.
        if (episodeCallback != null && isCancelPrevious) {
            if(LogUtils.mIsDebug) {
                LogUtils.d("CompoundInteractor", "cancel");
            }
            episodeCallback.dispose();
        }
        episodeCallback = new GuardedObserver<EpisodeListResult, ApiException>(observer);
        api.fetchEpisodes(WeakObserver.wrap(episodeCallback),
                aid, episodeIndex, size, sortOrder);
    }

}
