/*
 * Wraps one SearchApiImpl so that every search request carries the current user id and passport
 * uid. Before each call, the caller's observer is wrapped by guard. The guard always forwards
 * onSubscribe, but it drops onComplete and onError once release has set the flag, so a page that
 * released its interactor receives no late answers. Release cannot be undone, so a released
 * instance delivers no further results, even for later requests.
 */
package com.norlelor.video.app.epg.ui.search.interactor;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.search.SearchApiImpl;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * The search requests of the search page (hot words, suggestions for an input, a page of albums
 * for a keyword), made through the shared search api for the current user; after release,
 * answers still in flight are dropped.
 */
public class SearchInteractor {
    private final SearchApiImpl searchApi = new SearchApiImpl();
    /**
     * Volatile, so a callback running on a thread other than the one that called release sees the
     * flag as soon as it is set.
     */
    private volatile boolean released = false;

    private <T> Observer<T, ApiException> guard(final Observer<T, ApiException> observer) {
        return new Observer<T, ApiException>() {
            @Override
            public void onSubscribe(Observable observable) {
                // Not gated by the flag: the caller learns of the subscription even after release.
                observer.onSubscribe(observable);
            }

            @Override
            public void onComplete(T result) {
                if (!released) {
                    observer.onComplete(result);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (!released) {
                    observer.onError(e);
                }
            }
        };
    }

    /** the user (u) and passport user (pu) that every search request names */
    private static String user() {
        // Read fresh on every request, so a change of signed-in account applies from the next
        // request on.
        return AppRuntimeEnv.get().getDefaultUserId();
    }

    private static String passportUser() {
        return GetInterfaceTools.getIGalaAccountManager().getUID();
    }

    public void requestHotWords(Observer<HotWordsResult, ApiException> observer) {
        searchApi.searchHotWords(guard(observer), user(), passportUser());
    }

    public void requestSuggest(Observer<SuggestResult, ApiException> observer, String key) {
        searchApi.searchSuggest(guard(observer), user(), passportUser(), key);
    }

    /**
     * Page pn (from 1) of ps albums for the keyword, from all channels.
     */
    public void searchAlbums(Observer<AlbumListResult, ApiException> observer, String keyword, int pn, int ps) {
        // Only the keyword and the paging come from the caller; the three arguments between them
        // are fixed for every search.
        searchApi.searchAlbums(guard(observer), user(), passportUser(), keyword, "", "0", "0", pn, ps);
    }

    public void release() {
        // Only stops delivery: requests already sent are not cancelled, and their answers are
        // discarded by guard.
        released = true;
    }
}
