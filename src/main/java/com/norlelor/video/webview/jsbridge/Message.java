/*
 * Carries one bridge message: a handler name, a parameter string and an optional callback id. It
 * converts to and from the JSON text passed between page and Java. BaseJsBridge builds one with
 * toJson to call page handlers and reads one with toObject to find the callback id in page calls.
 */
package com.norlelor.video.webview.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Message.
 */
class Message {
    private static final String TAG = "Message";
    /**
     * json keys: callback id, request parameters, handler name
     */
    private static final String MESSAGE_CALLBACK_ID = "callbackId";
    private static final String MESSAGE_JSON = "paramJson";
    private static final String MESSAGE_HANDLERNAME = "handlerName";

    /**
     * Null when the sender wants no reply; callAndroid uses its emptiness to choose the target
     * method signature.
     */
    private String callbackId;
    /**
     * Kept as a JSON string rather than a nested object, matching the page script's JSON.stringify
     * of its params.
     */
    private String paramJson;
    private String handlerName;

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * @return the callback id
     */
    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * Gets json.
     *
     * @return the paramJson
     */
    public String getParamJson() {
        return paramJson;
    }

    /**
     * Sets json.
     *
     * @param paramJson the paramJson
     */
    public void setParamJson(String paramJson) {
        this.paramJson = paramJson;
    }


    /**
     * Convert string.
     *
     * @return the string
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            // A null callbackId drops the key, because org.json's put removes the mapping for a
            // null value. Empty params or name are written as explicit JSON null instead.
            jsonObject.put(MESSAGE_CALLBACK_ID, getCallbackId());
            jsonObject.put(MESSAGE_JSON, TextUtils.isEmpty(getParamJson()) ? JSONObject.NULL : getParamJson());
            jsonObject.put(MESSAGE_HANDLERNAME, TextUtils.isEmpty(getHandlerName()) ? JSONObject.NULL : getHandlerName());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null only after a JSONException; callBridge callers format the result into script text
        // as is.
        return json;
    }

    /**
     * Convert 将 js 返回的 String 对象转换为 --> Message 对象：
     * 从 JS 端传递过来的 data 数据中解析出关键数据，返回一个 message 对象
     *
     * @param msgJson the msg json
     * @return the message
     */
    public static Message toObject(String msgJson) {
        Message m = new Message();
        try {
            JSONObject jsonObject = new JSONObject(msgJson);
            // Missing keys give null fields. On a parse error the fields stay null, but a Message
            // is still returned, never null.
            m.setCallbackId(jsonObject.has(MESSAGE_CALLBACK_ID) ? jsonObject.getString(MESSAGE_CALLBACK_ID) : null);
            m.setHandlerName(jsonObject.has(MESSAGE_HANDLERNAME) ? jsonObject.getString(MESSAGE_HANDLERNAME) : null);
            m.setParamJson(jsonObject.has(MESSAGE_JSON) ? jsonObject.getString(MESSAGE_JSON) : null);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "toObject: " + m);
        }
        return m;
    }

    @Override
    public String toString() {
        return "Message{" +
                "callbackId='" + callbackId + '\'' +
                ", paramJson='" + paramJson + '\'' +
                ", handlerName='" + handlerName + '\'' +
                '}';
    }
}
