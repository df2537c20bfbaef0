package com.norlelor.video.player.feature.airecognize.data;

import android.text.TextUtils;

import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.common.IAPIDataFetchTask;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeConfig;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs one network fetch through DataManager, or serves it from NetworkDataCache keyed by url,
 * writes the outcome into getResult() and then calls notifyFinish().
 */
public abstract class BaseRequest2 extends CompositeRequest implements INetworkDataCallback {
    /**
     * The identity hash tells concurrent requests apart in the logs.
     */
    private final String tag = "AIRecognizeController_Request@" + Integer.toHexString(hashCode());
    private IAPIDataFetchTask task;
    private boolean networkCancelled;
    protected RecognizeConfig controller;
    private boolean cacheEnabled;
    private String url;
    private boolean useCache;

    private ResultCallback callback;
    /**
     * Holds this request only weakly. If the request is collected before the response arrives, the
     * response is dropped.
     */
    private CallbackWrapper callbackWrapper;

    public BaseRequest2() {
        super();
    }

    public synchronized void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setController(RecognizeConfig controller) {
        this.controller = controller;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * An API code of 0 counts as success.
     */
    public boolean isSuccess(int code) {
        return code == 0;
    }

    public boolean isHttpSuccess(int code) {
        // Any 2xx HTTP code counts as success.
        return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
    }

    /**
     * controller must be set, since it supplies the cache and the Authorization value.
     */
    protected void request(String type, String url, String featureDataPath, Map<String, String> userParams, boolean
            cacheEnable) {
        useCache = cacheEnable;
        this.url = url;
        callbackWrapper = new CallbackWrapper(this, tag);
        if (cacheEnable) {
            NetworkDataCache cache = controller.getRecognizeData();
            if (cache != null) {
                final NetworkData cached = cache.getCache(url);
                if (cached != null) {
                    LogUtils.i(tag, "request url:", url, " use cache datas");
                    // A cache hit is delivered on another thread, so onDone() never runs inside
                    // request() itself.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            onDone(cached);
                        }
                    });
                    return;
                }
            }
        }
        DataManager dm = PlayerSdk.getInstance().getDataManager();
        if (dm == null) {
            LogUtils.i(tag, "DataManager is null!!");
            BaseResult result = getResult();
            // Status values: 1 means parsed, 2 means API error (code kept in response), 3 means
            // HTTP failure or no DataManager.
            result.setStatus(3);
            result.setResponse("");
            notifyFinish();
        } else {
            IAPIDataFetchTask currentTask;
            Map<String, String> m = userParams == null ? new HashMap<String, String>() : userParams;
            String authorization = getAuthorization();
            LogUtils.i(tag, "request identity:", type, ",url:", url);
            LogUtils.i(tag, "Authorization present:", !TextUtils.isEmpty(authorization));
            // The header is added only when non-empty. A map passed in by the caller is modified
            // in place.
            if (!TextUtils.isEmpty(authorization)) {
                m.put("Authorization", authorization);
            }
            currentTask = dm.fetchNetworkData(type, url, featureDataPath, m, callbackWrapper);
            currentTask.call();
            // The task is kept only if onCancel() has not run meanwhile, so a later cancel can
            // reach it.
            synchronized (this) {
                if (!networkCancelled) {
                    task = currentTask;
                }
            }
        }
    }

    @Override
    public void onCancel() {
        synchronized (this) {
            networkCancelled = true;
            if (task != null) {
                task.cancelTask();
                task = null;
            }

        }
    }

    @Override
    public void onDone(NetworkData data) {
        synchronized (this) {
            // Once cancelled, the response is ignored and notifyFinish() is not called.
            if (networkCancelled) {
                LogUtils.e(tag, "Request isCanceled");
                return;
            }
            task = null;
            int apiCode = data.getApiCode();
            int httpCode = data.getHttpCode();
            LogUtils.i(tag, "onDone apiCode:", apiCode, ",httpCode:", httpCode, ",type:", getType());
            LogUtils.d(tag, "result:", data.getResponse());
            BaseResult result = getResult();
            result.setHttpCode(httpCode);
            if (isSuccess(apiCode)) {
                if (isHttpSuccess(httpCode)) {
                    String response = data.getResponse();
                    JSONObject json = null;
                    try {
                        // A body that fails to parse becomes an empty object, so code and msg read
                        // as "".
                        json = new JSONObject(response);
                    } catch (Exception e) {

                    }
                    if (json == null) {
                        json = new JSONObject();
                    }
                    String resultCode = json.optString(getCodeKey());
                    String message = json.optString(getMsgKey());
                    result.setResponse(resultCode);
                    result.setMsg(message);
                    result.setStatus(1);
                    // The data is cached only when parseResponse() accepts it and request() was
                    // told to cache.
                    if (parseResponse(json)) {
                        if (useCache) {
                            NetworkDataCache cache = controller.getRecognizeData();
                            if (cache != null) {
                                cache.putCache(url, data);
                            }
                        }
                    }
                } else {
                    result.setStatus(3);
                }
            } else {
                result.setStatus(2);
                result.setResponse(String.valueOf(apiCode));
            }
        }
        // Called outside the lock, so listeners do not run while this request is locked.
        notifyFinish();
    }

    public abstract BaseResult getResult();

    public String getMsgKey() {
        return "msg";
    }

    public String getCodeKey() {
        return "code";
    }

    @Override
    protected void onAllFinished(List<CompositeRequest> finished) {
        // The finished tree (sub requests and this one) is handed on as requests.
        List<BaseRequest2> requests = new java.util.ArrayList<>();
        for (CompositeRequest request : finished) {
            if (request instanceof BaseRequest2) {
                requests.add((BaseRequest2) request);
            }
        }
        ResultCallback cb;
        // The callback is taken and cleared under the lock, so it fires at most once.
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb != null) {
            cb.onResult(requests);
        }
    }

    public abstract boolean parseResponse(JSONObject response);

    public String getAuthorization() {
        String infoText = controller.getInfoText();
        return infoText;
    }

    private static class CallbackWrapper implements INetworkDataCallback {
        private WeakReference<INetworkDataCallback> ref;
        private String tag;

        public CallbackWrapper(INetworkDataCallback cb, String tag) {
            ref = new WeakReference<INetworkDataCallback>(cb);
            this.tag = tag;
        }

        @Override
        public void onDone(NetworkData data) {
            // Null when the request has already been collected.
            INetworkDataCallback cb = ref.get();
            LogUtils.i(tag, "dataCallback:", cb);
            if (cb != null) {
                cb.onDone(data);
            }
        }

    }

}
