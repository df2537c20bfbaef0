package com.norlelor.video.app.player.aifocus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.common.IAPIDataFetchTask;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.video.app.player.aifocus.data.AIFocusForwardGuide;
import com.norlelor.video.app.player.aifocus.data.AIFocusGuidence;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AIFocusRequestTask implements INetworkDataCallback {
    private final String logTag = "AIFocusRequestTask@" + Integer.toHexString(hashCode());// To differentiate AIFocusRequestTask instances if there are more than 1
    private IAPIDataFetchTask fetchTask = null;// request api task
    private AtomicBoolean canceled = new AtomicBoolean(false);
    private WeakReference<AIFocusCallback> callbackRef = null;
    /**
     * Results are always delivered on the main looper, whichever thread onDone runs on. what 1
     * carries a guidance list and what 2 carries an ErrorInfo.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // callbackRef stays null until requestGuide is called. If the weakly held
                    // callback has been collected, the message is silently discarded.
                    if (null == callbackRef) {
                        return;
                    }
                    AIFocusCallback callback = callbackRef.get();
                    if (null != callback) {
                        callback.onGuidances((List<AIFocusGuidence>) msg.obj);
                    }
                    break;
                case 2:
                    if (null == callbackRef) {
                        return;
                    }
                    callback = callbackRef.get();
                    if (null != callback) {
                        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                        callback.onError(errorInfo.message, errorInfo.code);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDone(NetworkData networkData) {

        synchronized (this) {
            // Once canceled, the result is dropped and neither callback fires, not even onError.
            if (canceled.get()) {
                LogUtils.e(logTag, "Request isCanceled");
                return;
            }

            fetchTask = null;

            int apiCode = networkData.getApiCode();
            int httpCode = networkData.getHttpCode();
            String response = networkData.getResponse();
            LogUtils.d(logTag, "result:", response, ",apicdoe:", apiCode, ",httpcode:", httpCode);
            //check the error code, here we handle the error in normal circumstances
            if (isApiSuccess(apiCode) && isHttpOk(httpCode)) {
                parseGuideResponse(response);
            } else {
                postError("network error", "");
            }
        }
    }

    private void parseGuideResponse(String response) {
        AIFocusForwardGuide gdata = null;
        try {
            gdata = JSON.parseObject(response, AIFocusForwardGuide.class);
        } catch (Exception e) {
            LogUtils.e(logTag, "procJsonData:", e.getMessage());
        }

        if (null != gdata) {
            // Only this code counts as success. Any other value is passed to onError as the error
            // code.
            if (StringUtils.equals(gdata.code, "A00000")) {
                if (null != gdata.data) {
                    // The guidance list is posted as is and may be null or empty.
                    postGuidance(gdata.data.guidence);
                } else {
                    postError("data error", "");
                }
            } else {
                postError("server error", gdata.code);
            }
        } else {
            // A parse exception ends up here, reported as "convert error".
            postError("convert error", "");
        }
    }

    public void requestGuide(String qpId, AIFocusCallback callback) {
        // Each call replaces the previous callback. The weak reference keeps this task from
        // holding the caller alive.
        callbackRef = new WeakReference<>(callback);
        postRequest(qpId);
    }

    private void postRequest(String qpId) {
        HashMap<String, String> headers = new HashMap<String, String>();
        addHeaders(headers);
        String postJson = buildRequestBody(qpId);
        LogUtils.d(logTag, "postJson:", postJson);
        sendRequest("homeai_forwardGuide", "gala/apis/public/gateway/forwardGuide", postJson, headers);
    }

    private void addHeaders(HashMap<String, String> headers) {
        headers.put("Content-Type", "application/json;charset=utf-8");
    }

    private String buildRequestBody(String qpId) {
        String postJson = "";
        // post json
        JSONObject json = new JSONObject();
        try {
            json.put("source", "galatv");
            //random session id
            json.put("sessionid", UUID.randomUUID().toString());
            //random message id
            json.put("msgid", UUID.randomUUID().toString());
            //token for backend
            json.put("token", "YOUR_BACKEND_TOKEN");
            //user info
            JSONObject userJson = new JSONObject();
            userJson.put("device_id", DeviceUtils.getDeviceId());
            json.put("user", userJson);
            //qipu id of the video
            json.put("qipuId", qpId);
            // If building fails, the body stays an empty string and the request is still sent.
            postJson = json.toString();
        } catch (Exception e) {
            LogUtils.e(logTag, e.getMessage());
        }
        return postJson;
    }

    private void sendRequest(String method, String url, String body, Map<String, String> headers) {
        DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager == null) {
            LogUtils.i(logTag, "DataManager is null!!");
            // With no DataManager, onDone never runs, so the error is reported from here.
            postError("dataManage error", "");
            return;
        }

        IAPIDataFetchTask task = dataManager.fetchNetworkData(method, url, body, headers, this);

        task.call();

        //may onDone() called before task return...
        synchronized (this) {
            // Holding the same lock as onDone orders this step against it. A task is stored only
            // if the request was not canceled first.
            if (!canceled.get()) {
                fetchTask = task;
            }
        }
    }

    public void cancel() {
        // The flag is set before cancelTask so that a late onDone drops its result. Messages
        // already posted to the handler are still delivered.
        canceled.set(true);
        if (null != fetchTask) {
            fetchTask.cancelTask();
        }
    }

    public boolean isApiSuccess(int apiCode) {
        //0 is success
        return apiCode == 0;
    }

    public boolean isHttpOk(int httpCode) {
        //200 is success
        return httpCode == 200;
    }

    private void postError(String result, String errorCode) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.message = result;
        errorInfo.code = errorCode;
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = errorInfo;
        handler.sendMessage(msg);
    }

    private void postGuidance(List<AIFocusGuidence> guidences) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = guidences;
        handler.sendMessage(msg);
    }

    private class ErrorInfo {
        public String message;
        public String code;
    }

    /**
     * The interface of ai focus guide callback.
     */
    public interface AIFocusCallback {
        /**
         * callback the failure result
         *
         * @param errorMsg  error message
         * @param errorCode error code, may be empty
         */
        void onError(String errorMsg, String errorCode);

        /**
         * Callback the recommended point
         *
         * @param guidences
         */
        void onGuidances(List<AIFocusGuidence> guidences);
    }
}
