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

public final class ApiRequest implements RequestTask {

    public ApiRequest() {}
    
    /**
     * execute reads the manager, so only instances built through this constructor can run.
     */
    ApiRequest(RequestManager requestManager, IApiCallback callback, String url, TVApiHeader header, boolean compact) {
        this.manager = requestManager;
        this.callback = callback;
        this.url = url;
        this.header = header;
        this.compact = compact;
    }

    @Override
    public void execute() {
        // Session setup runs before an id is drawn, so every request id comes from an initialised
        // session.
        ApiSession.init();
        int transactionId = ApiSession.nextRequestId();
        // The start time uses the monotonic boot clock, so changes to the wall clock do not skew
        // the handler's timing.
        RequestHandler handler = manager.createHandler(callback, url, transactionId, SystemClock.elapsedRealtime());
        // Shared extra params first, then the request's own headers
        List<String> headers = new LinkedList<String>();

        // A null or empty shared list adds nothing. Otherwise its entries come before this
        // request's own headers.
        if (manager.extraParams.get() != null && manager.extraParams.get().size() > 0) {
            headers.addAll(manager.extraParams.get());
        }

        if (header != null && header.getHeaders().size() > 0) {
            headers.addAll(header.getHeaders());
        }
        
        // Compact requests are sent without the manager's timeout. Both paths use the manager's
        // retry count.
        if (compact) {
            manager.dispatcher.send(url, headers, handler, manager.retryTimes);
        } else {
            manager.dispatcher.send(url, headers, handler, manager.retryTimes, manager.timeout);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // Failures go straight to the caller's callback, so a callback must have been supplied.
        callback.onException(e);
    }

    private static List<String> basicParams() {
        List<String> headers = new LinkedList<String>();
        headers.add(QYID_PREFIX + TVApi.getTVApiProperty().getPassportDeviceId());
        headers.add(OV_PREFIX + TVApi.getTVApiProperty().getOSVersion());
        headers.add(APK_VER_PREFIX + TVApi.getTVApiProperty().getVersion());
        return headers;
    }

    /**
     * Same entries as basicParams in the same order, with the api key appended last.
     */
    private static List<String> paramsWithApiKey() {
        List<String> headers = new LinkedList<String>();
        headers.add(QYID_PREFIX + TVApi.getTVApiProperty().getPassportDeviceId());
        headers.add(OV_PREFIX + TVApi.getTVApiProperty().getOSVersion());
        headers.add(APK_VER_PREFIX + TVApi.getTVApiProperty().getVersion());
        headers.add(API_KEY_PREFIX + TVApi.getTVApiProperty().getApiKey());
        return headers;
    }

    private static List<String> paramsWithOversea() {
        List<String> headers = new LinkedList<String>();
        headers.add(QYID_PREFIX + TVApi.getTVApiProperty().getPassportDeviceId());
        headers.add(OV_PREFIX + TVApi.getTVApiProperty().getOSVersion());
        headers.add(APK_VER_PREFIX + TVApi.getTVApiProperty().getVersion());
        headers.add(API_KEY_PREFIX + TVApi.getTVApiProperty().getApiKey());
        // The oversea entry is added only while oversea mode is on, and always after the api key.
        if (TVApi.getTVApiProperty().isOpenOverSea()) {
            headers.add(OVERSEA_PREFIX + TVApi.getTVApiProperty().getHideString());
        }
        return headers;
    }

    private RequestManager manager;
    private IApiCallback callback;
    private String url;
    private TVApiHeader header;
    private boolean compact;

    private static final String QYID_PREFIX = "qyid:";
    private static final String OV_PREFIX = "ov:";
    private static final String APK_VER_PREFIX = "apkVer:";
    private static String API_KEY_PREFIX = "apiKey:";
    private static final String OVERSEA_PREFIX = "oversea:";
}
