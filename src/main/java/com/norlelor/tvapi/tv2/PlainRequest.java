package com.norlelor.tvapi.tv2;

import android.os.SystemClock;

import com.norlelor.tvapi.crypto.ApiSession;
import com.norlelor.tvapi.tv2.licence.RequestTask;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.api.executor.RequestHandler;

final class PlainRequest implements RequestTask {
    
    private PlainRequest(RequestManager requestManager, IApiCallback callback, String url, boolean compact) {
        this.manager = requestManager;
        this.callback = callback;
        this.url = url;
        this.compact = compact;
    }

    @Override
    public void execute() {
        // Session setup runs before the request id is drawn.
        ApiSession.init();
        int transactionId = ApiSession.nextRequestId();
        // The start time comes from the monotonic boot clock.
        RequestHandler handler = manager.createHandler(callback, url, transactionId, SystemClock.elapsedRealtime());

        if (compact) {
            // There are no per-request headers. The shared list is passed on as returned, whether
            // null or empty. Compact requests omit the timeout.
            manager.dispatcher.send(url, manager.extraParams.get(), handler, manager.retryTimes);
        } else {
            manager.dispatcher.send(url, manager.extraParams.get(), handler, manager.retryTimes, manager.timeout);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        callback.onException(e);
    }
    
    private RequestManager manager;
    private IApiCallback callback;
    private String url;
    private boolean compact;
}
