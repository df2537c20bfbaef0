package com.norlelor.video.lib.share.data.tinyurl;

import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverNotifier;

/**
 * 获取短链接口
 */

public class TinyUrlServiceImpl implements TinyUrlService {

    /**
     * The observer hears the request start, then the server's result or the error.
     */
    @Override
    public void shortenUrl(final Observer<TinyUrlResult, ApiException> observer, final String params, final String pcodes) {
        ObserverNotifier.notifySubscribe(observer, null);
        ITVApi.tinyUrlApi().callSync(new IApiCallback<TinyUrlResult>() {
            @Override
            public void onSuccess(final TinyUrlResult apiResult) {
                ObserverNotifier.notifyComplete(observer, apiResult);
            }

            @Override
            public void onException(final com.norlelor.tvapi.tv3.ApiException e) {
                // Rebuilds the tvapi exception as the shared ApiException: message of the wrapped
                // exception, error code, HTTP code as a string, and URL.
                ApiException apiException = new ApiException(e.getException().getMessage(), e.getCode(),
                        String.valueOf(e.getHttpCode()), e.getUrl(), null);
                ObserverNotifier.notifyError(observer, apiException);
            }
        }, params, pcodes);
    }
}
