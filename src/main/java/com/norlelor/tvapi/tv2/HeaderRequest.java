package com.norlelor.tvapi.tv2;

import android.os.SystemClock;

import com.norlelor.tvapi.TVApiHeader;
import com.norlelor.tvapi.crypto.ApiSession;
import com.norlelor.tvapi.tv2.licence.RequestTask;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.api.executor.RequestHandler;

import java.util.LinkedList;
import java.util.List;

final class HeaderRequest implements RequestTask {
    
    private HeaderRequest(RequestManager requestManager, IApiCallback callback, String url, TVApiHeader header, boolean compact) {
        this.manager = requestManager;
        this.callback = callback;
        this.url = url;
        this.header = header;
        this.compact = compact;
    }
    
    @Override
    public void execute() {
        // Session setup runs before the request id is drawn.
        ApiSession.init();
        int transactionId = ApiSession.nextRequestId();
        // The start time comes from the monotonic boot clock, so wall-clock changes do not affect
        // it.
        RequestHandler handler = manager.createHandler(callback, url, transactionId, SystemClock.elapsedRealtime());
        // Shared extra params first, then the request's own headers
        List<String> headers = new LinkedList<String>();
        
        // A null or empty shared list is skipped, and shared entries always come first.
        if (manager.extraParams.get() != null && manager.extraParams.get().size() > 0) {
            headers.addAll(manager.extraParams.get());
        }
        
        // A null header adds nothing. A header with entries has them appended after the shared
        // ones.
        if (header != null && header.getHeaders().size() > 0) {
            headers.addAll(header.getHeaders());
        }
        
        // Compact sends omit the manager's timeout. Both paths use its retry count.
        if (compact) {
            manager.dispatcher.send(url, headers, handler, manager.retryTimes);
        } else {
            manager.dispatcher.send(url, headers, handler, manager.retryTimes, manager.timeout);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        callback.onException(e);
    }
    
    private RequestManager manager;
    private IApiCallback callback;
    private String url;
    private TVApiHeader header;
    private boolean compact;
}
