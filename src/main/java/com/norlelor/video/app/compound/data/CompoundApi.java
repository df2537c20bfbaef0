package com.norlelor.video.app.compound.data;

import com.norlelor.tvapi.tv3.IApi;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.MultipleSubjectResult;
import com.norlelor.tvapi.tv3.result.PlayListResult;
import com.norlelor.tvapi.tv3.result.ResGroupResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.ObserverNotifier;
import com.norlelor.video.lib.share.data.Observer;

/**
 * Each fetch reports subscribe synchronously, then starts an async call. That call ends in either
 * notifyComplete or notifyError.
 */
public class CompoundApi {
    public void fetchResGroup(Observer<ResGroupResult, ApiException> observer,
                       String sourceId, String categoryId, String subjectId, String aid) {

        // The anonymous callback may only capture final locals, and the parameter is not final.
        final Observer<ResGroupResult, ApiException> observer1 = observer;
        // Sent before the call starts, so an observer already counts as subscribed while the
        // request is in flight.
        ObserverNotifier.notifySubscribe(observer1, null);
        final IApi<ResGroupResult> api = ITVApi.resGroupApi();
        api.callAsync(new IApiCallback<ResGroupResult>() {
            @Override
            public void onSuccess(ResGroupResult resGroupResult) {
                onResult(resGroupResult);
            }

            private void onResult(ResGroupResult resGroupResult) {
                ObserverNotifier.notifyComplete(observer1, resGroupResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                // Converts the tvapi exception into the video ApiException: the wrapped
                // exception's message, the code, the HTTP code as a string (404 becomes "404"),
                // the URL and null.
                ObserverNotifier.notifyError(observer1,
                        new com.norlelor.video.api.ApiException(e.getException().getMessage(), e.getCode(),
                                String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, sourceId, categoryId, subjectId, aid);
    }

    /**
     * Arguments go to the play list API in the order sourceId, categoryId, subjectId, itemKey.
     */
    public void fetchPlayList(
            Observer<PlayListResult, ApiException> observer,
            String sourceId, String categoryId, String subjectId, String itemKey) {
        final Observer<PlayListResult, ApiException> observer1 = observer;
        ObserverNotifier.notifySubscribe(observer1, null);
        final IApi<PlayListResult> api = ITVApi.playListApi();
        api.callAsync(new IApiCallback<PlayListResult>() {
            @Override
            public void onSuccess(PlayListResult playListResult) {
                onResult(playListResult);
            }

            private void onResult(PlayListResult playListResult) {
                ObserverNotifier.notifyComplete(observer1, playListResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                ObserverNotifier.notifyError(observer1,
                        new com.norlelor.video.api.ApiException(e.getException().getMessage(), e.getCode(),
                                String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, sourceId, categoryId, subjectId, itemKey);
    }

    /**
     * Subjects are requested by source and category only.
     */
    public void fetchSubjects(Observer<MultipleSubjectResult, ApiException> observer,
                       String sourceId, String categoryId) {
        final Observer<MultipleSubjectResult, ApiException> observer1 = observer;
        ObserverNotifier.notifySubscribe(observer1, null);
        final IApi<MultipleSubjectResult> api = ITVApi.multipleSubjectApi();
        api.callAsync(new IApiCallback<MultipleSubjectResult>() {
            @Override
            public void onSuccess(MultipleSubjectResult multipleSubjectResult) {
                onResult(multipleSubjectResult);
            }

            private void onResult(MultipleSubjectResult multipleSubjectResult) {
                ObserverNotifier.notifyComplete(observer1, multipleSubjectResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                ObserverNotifier.notifyError(observer1,
                        new com.norlelor.video.api.ApiException(e.getException().getMessage(), e.getCode(),
                                String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, sourceId, categoryId);
    }

    /**
     * eids and pageId are passed through unchanged as strings.
     */
    public void fetchResources(
            final Observer<ResourceResult, ApiException> observer,
            String sourceId, String eids, String pageId, String categoryKey) {
        final Observer<ResourceResult, ApiException> observer1 = observer;
        ObserverNotifier.notifySubscribe(observer1, null);
        IApi<ResourceResult> api = ITVApi.resourceApi();
        api.callAsync(new IApiCallback<ResourceResult>() {
            @Override
            public void onSuccess(ResourceResult resourceResult) {
                onResult(resourceResult);
            }

            private void onResult(ResourceResult resourceResult) {
                ObserverNotifier.notifyComplete(observer1, resourceResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                ObserverNotifier.notifyError(observer1,
                        new com.norlelor.video.api.ApiException(e.getException().getMessage(), e.getCode(),
                                String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, sourceId, eids, pageId, categoryKey);
    }

    /**
     * Numbers are sent as decimal strings, for example aid 123 becomes "123". The order is aid,
     * episodeIndex, sortDirect, st.
     */
    public void fetchEpisodes(
            final Observer<EpisodeListResult, ApiException> observer,
            long aid, int episodeIndex, int sortDirect, String st) {
        final Observer<EpisodeListResult, ApiException> observer1 = observer;
        ObserverNotifier.notifySubscribe(observer1, null);
        IApi<EpisodeListResult> api = ITVApi.episodeListApi();
        api.callAsync(new IApiCallback<EpisodeListResult>() {
            @Override
            public void onSuccess(EpisodeListResult episodeListResult) {
                onResult(episodeListResult);
            }

            private void onResult(EpisodeListResult episodeListResult) {
                ObserverNotifier.notifyComplete(observer1, episodeListResult);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                ObserverNotifier.notifyError(observer1,
                        new com.norlelor.video.api.ApiException(e.getException().getMessage(), e.getCode(),
                                String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, aid + "", episodeIndex + "", sortDirect + "", st);
    }

    /**
     * The album id is sent as its decimal string, for example 456 becomes "456".
     */
    public void fetchEpg(final Observer<EpgInfoResult, ApiException> observer, long aid) {
        final Observer<EpgInfoResult, ApiException> observer1 = observer;
        ObserverNotifier.notifySubscribe(observer1, null);
        IApi<EpgInfoResult> api = ITVApi.epgInfoApi();
        api.callAsync(new IApiCallback<EpgInfoResult>() {
            @Override
            public void onSuccess(EpgInfoResult result) {
                onResult(result);
            }

            private void onResult(EpgInfoResult result) {
                ObserverNotifier.notifyComplete(observer1, result);
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                ObserverNotifier.notifyError(observer1,
                        new com.norlelor.video.api.ApiException(e.getException().getMessage(), e.getCode(),
                                String.valueOf(e.getHttpCode()), e.getUrl(), null));
            }
        }, aid + "");
    }
}
