package com.norlelor.video.lib.share.data.search;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverNotifier;
import com.norlelor.video.lib.share.helper.ServerUrls;

/**
 * Every method first signals "complete" with a null result, and only then sends the asynchronous
 * request. Observers must accept that null before the real result or error.
 */
public abstract class BaseSearchApi implements SearchApi {

    @Override
    public void searchHotWords(final Observer<HotWordsResult, ApiException> observer, final String u, final String pu) {
        ObserverNotifier.notifySubscribe(observer, null);
        // The response object is cast to HotWordsResult, so the request must produce that type.
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/hotWords")
                .requestName("hot_words")
                .async(true).param("u", u).param("pu", pu).execute(new HttpCallBack<HotWordsResult>() {
            @Override
            public void onResponse(final HotWordsResult result) {
                deliverResult(result);
            }

            void deliverResult(final HotWordsResult result) {
                ObserverNotifier.notifyComplete(observer, result);
            }

            @Override
            public void onFailure(com.norlelor.tvapi.api.ApiException e) {
                // The base failure handling runs before the observer is notified.
                super.onFailure(e);
                ObserverNotifier.notifyError(observer, e);
            }
        });
    }

    @Override
    public void searchSuggest(final Observer<SuggestResult, ApiException> observer, final String u, final String pu, final String k) {
        ObserverNotifier.notifySubscribe(observer, null);
        // The k argument is sent as the "key" query parameter.
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/suggest")
                .requestName("suggest")
                .async(true).param("u", u).param("pu", pu).param("key", k).execute(new HttpCallBack<SuggestResult>() {
            @Override
            public void onResponse(final SuggestResult result) {
                deliverResult(result);
            }

            void deliverResult(final SuggestResult result) {
                ObserverNotifier.notifyComplete(observer, result);
            }

            @Override
            public void onFailure(com.norlelor.tvapi.api.ApiException e) {
                super.onFailure(e);
                ObserverNotifier.notifyError(observer, e);
            }
        });
    }

    @Override
    public void searchAlbums(final Observer<AlbumListResult, ApiException> observer, final String u, final String pu, final String k, final String channelId, final String isPurchase, final String purchaseType, final int pageNum, final int pageSize) {
        ObserverNotifier.notifySubscribe(observer, null);
        // The DRM flag is read from the register data cache each time a request is sent.
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/search")
                .requestName("search")
                .async(true).param("u", u)
                .param("pu", pu)
                .param("key", k)
                .param("chnId", channelId)
                .param("isPurchase", isPurchase)
                .param("purchaseType", purchaseType)
                .param("pn", String.valueOf(pageNum))
                .param("ps", String.valueOf(pageSize))
                .param("drmEnabled", String.valueOf(ApiDataCache
                        .getRegisterDataCache().getDrmEnableFlag())).execute(new HttpCallBack<AlbumListResult>() {

            @Override
            public void onResponse(final AlbumListResult result) {
                // The response object is cast to AlbumListResult, so it must be that type.
                deliverResult(result);
            }

            void deliverResult(final AlbumListResult result) {
                ObserverNotifier.notifyComplete(observer, result);
            }

            @Override
            public void onFailure(com.norlelor.tvapi.api.ApiException e) {
                super.onFailure(e);
                ObserverNotifier.notifyError(observer, e);
            }
        });
    }
}
