package com.norlelor.video.app.epg.ui.search.interactor;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * The search requests of the search page: hot words, suggestions for an input, and a page of
 * albums for a keyword. Each request is a token (the Observable handed to onSubscribe); after
 * release, answers still in flight are dropped.
 */
public class SearchInteractor {
    private volatile boolean released = false;

    private static class Request implements Observable {
    }

    private <T> IApiCallback<T> wrap(final Observer<T, ApiException> observer) {
        return new IApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (!released) {
                    observer.onComplete(result);
                }
            }

            @Override
            public void onException(com.norlelor.tvapi.tv3.ApiException e) {
                if (!released) {
                    observer.onError(toApiException(e));
                }
            }
        };
    }

    private static ApiException toApiException(com.norlelor.tvapi.tv3.ApiException e) {
        if (e == null) {
            return null;
        }
        return new ApiException(e.getHttpCode(), 0, e.getUrl(), e.getCode(), e.getException(), null);
    }

    /** the user (u) and passport user (pu) that every search request names */
    private static String user() {
        return AppRuntimeEnv.get().getDefaultUserId();
    }

    private static String passportUser() {
        return GetInterfaceTools.getIGalaAccountManager().getUID();
    }

    public void requestHotWords(Observer<HotWordsResult, ApiException> observer) {
        observer.onSubscribe(new Request());
        ITVApi.hotWords().callAsync(wrap(observer), user(), passportUser());
    }

    public void requestSuggest(Observer<SuggestResult, ApiException> observer, String key) {
        observer.onSubscribe(new Request());
        ITVApi.suggest().callAsync(wrap(observer), user(), passportUser(), key);
    }

    /**
     * Page pn (from 1) of ps albums for the keyword, from all channels.
     */
    public void searchAlbums(Observer<AlbumListResult, ApiException> observer, String keyword, int pn, int ps) {
        observer.onSubscribe(new Request());
        ITVApi.searchApi().callAsync(wrap(observer), user(), passportUser(), keyword, "", "0", "0",
                String.valueOf(pn), String.valueOf(ps));
    }

    public void release() {
        released = true;
    }
}
