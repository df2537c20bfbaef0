/*
 * Builds the bootstrap script that gives the page its side of the bridge, from JSON holding jsName
 * and funName. The script installs window[jsName] with two functions. callHandler packs a message
 * and calls the named native bridge; registerHandler fills window.messageHandlers, where Java's
 * callHandler looks for page handlers. funName is then called as a ready signal.
 */
package com.norlelor.video.webview.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionUtils {
    private static final String TAG = "FunctionUtils";
    private static final String KEY_JS_JSNAME = "jsName";
    private static final String KEY_JS_FUNNAME = "funName";

    //register  JS
    public static String getEvaluateJavascript(String bridgeName, String jsonStr) {
        // Returns null for empty text, unparsable JSON, or a missing or empty key. BaseJsBridge
        // treats null as nothing to inject.
        if (TextUtils.isEmpty(jsonStr)) {
            Log.e(TAG, "getEvaluateJavascript jsonStr is null!");
            return null;
        }

        JSONObject jsonObject = null;
        String jsName = null;
        String funName = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(KEY_JS_JSNAME)) {
                jsName = jsonObject.getString(KEY_JS_JSNAME);
            }
            if (jsonObject.has(KEY_JS_FUNNAME)) {
                funName = jsonObject.getString(KEY_JS_FUNNAME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            Log.e(TAG, "getEvaluateJavascript jsonObject is null!");
            return null;
        }

        // Both names are inserted into the script as plain text. For example,
        // {"jsName":"NativeBridge","funName":"onReady"} makes the script end with
        // window.NativeBridge = getNativeJsBridge(); followed by onReady();, so onReady must
        // already exist in the page.
        if (TextUtils.isEmpty(jsName) || TextUtils.isEmpty(funName)) {
            Log.e(TAG, "getEvaluateJavascript jsName or funName is null!");
            return null;
        }
        Log.i(TAG, "getEvaluateJavascript jsonObject:" + jsonObject.toString());
        // getNativeJsBridge resets messageHandlers, responseCallbacks and uniqueId, but it runs
        // only when window[jsName] is still undefined. A second injection therefore keeps existing
        // handlers and pending callbacks. In the script, page params are stringified so paramJson
        // travels as text, and callback ids run BridgeId_0, BridgeId_1 and so on. The message goes
        // to the bridge object itself if it is a function, else to its callAndroid.
        StringBuilder sb = new StringBuilder();
        //创建全局的window.messageHandlers等对象
        sb.append("function getNativeJsBridge() {")
                .append("window.messageHandlers = {};") //储存js方法的map
                .append("window.responseCallbacks = {};") //储存callbackid和js方法的map
                .append("window.uniqueId = 0;")
                .append("return {")
                .append("callHandler: function(" +
                        "handlerName, " +
                        "paramJson, " +
                        "responseCallback" +
                        ") {")
                //做兼容处理，当只有2个参数时，第二个参数要是Function的话，将其当作回调
                .append("\"function\" == typeof paramJson && (responseCallback = paramJson, paramJson = {});")
                .append("var message = {};")
                .append("message.handlerName = handlerName;")
                .append("message.paramJson = JSON.stringify(paramJson || {});")
                .append("if (\"function\" == typeof responseCallback) {")
                .append("var callbackId = \"BridgeId_\" + window.uniqueId++;")
                .append("message.callbackId = callbackId;")
                .append("responseCallbacks[callbackId] = responseCallback;}")
                //将消息序列化为json字符串
                .append("var messageJson = JSON.stringify(message || {});")
                .append("return \"function\" == typeof ")
                .append(bridgeName)
                .append("?")  //当有对应的方法时，直接调用
                .append(bridgeName)
                .append("(handlerName, messageJson) : ")
                .append(bridgeName)
                .append(".callAndroid(handlerName, messageJson)")   //否则使用callAndroid
                .append("},")
                .append("registerHandler: function(handlerName, responseCallback) {")
                .append("window.messageHandlers[handlerName] = responseCallback;}")
                .append("}}")
                .append("if (typeof(window.")
                .append(jsName)
                .append(") != 'undefined') {console.log('window.")
                .append(jsName)
                .append("is exist!')} else {window.")
                .append(jsName)
                .append(" = getNativeJsBridge();console.log('init native js end');")
                .append(funName)
                .append("();}");

        return sb.toString();
    }
}
