/*
 * Bridges calls between page JavaScript and Java in both directions. The page calls callAndroid,
 * which reflects onto a same-named method of the concrete subclass. If the message has a
 * callbackId, that method also gets a MyCompletionHandler, which later runs
 * window.responseCallbacks[id] in the page. Java calls the page through callHandler, which formats
 * a script that invokes a handler from window.messageHandlers; given a CallBackFunction, it routes
 * the page's result back via returnValue. Every script passes through evaluateJavascript, which
 * needs an IWebViewJavaScriptEvent and runs scripts on the main thread.
 */
package com.norlelor.video.webview.jsbridge;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseJsBridge {
    private static final String TAG = "BaseJsBridge";
    /**
     * Takes the handler name twice and the message JSON once. The page tries
     * window.messageHandlers first, then a global function of that name, and receives the JSON as
     * a single-quoted string.
     */
    public static final String WINDOW_MESSAGE_HANDLERS_APPLY = "(window.messageHandlers['%s']||window['%s'])('%s')";
    /**
     * Takes the bridge object name, the callback id and the inner call. The page evaluates the
     * inner call and passes its result straight to returnValue under that id.
     */
    public static final String BRIDGE_RETURN_VALUE = "%s.returnValue(%s,%s)";
    private final Map<String, CallBackFunction> mCallBackFunctionHashMap = new HashMap<>();

    private int mUniqueId = 0;
    private IWebViewJavaScriptEvent mWebViewJavaScriptEvent;

    public BaseJsBridge() {
    }

    public BaseJsBridge(IWebViewJavaScriptEvent webViewJavaScriptEvent ) {
        mWebViewJavaScriptEvent = webViewJavaScriptEvent;
    }

    public void setWebViewJavaScriptEvent( IWebViewJavaScriptEvent webViewJavaScriptEvent ) {
        this.mWebViewJavaScriptEvent = webViewJavaScriptEvent;
    }

    @JavascriptInterface
    public String callAndroid(String method, String paramJson) {
        Log.i(TAG, "callAndroid methodName: " + method + ",args:" + paramJson);

        String val = "";
        // getClass is the runtime subclass, and getDeclaredMethod searches only methods declared
        // in that class. Inherited methods are therefore unreachable from the page.
        Class<?> clazz = getClass();
        Method tmpMethod;
        if (null != clazz) {

            // The whole message JSON is parsed only to read its callbackId. Unparsable text yields
            // a Message with null fields, which takes the no-callback path.
            final String callbackid = Message.toObject(paramJson).getCallbackId();
            boolean withCallback = false;
            try {
                // A non-empty callbackId selects the (String, CompletionHandler) signature. If the
                // subclass declares only the other signature, lookup throws, the exception is
                // logged and the page gets an empty string.
                if( !TextUtils.isEmpty(callbackid) ) {
                    withCallback = true;
                    // 有回调函数
                    // 带CompletionHandler 参数的 Java 函数
                    tmpMethod = clazz.getDeclaredMethod( method, String.class, CompletionHandler.class );
                } else {
                    // 不需要回调函数
                    tmpMethod = clazz.getDeclaredMethod( method, new Class[]{String.class} );
                }

                if( tmpMethod == null ) {
                    val = "Not find method" + method;
                    Log.e(TAG, val );
                    return val;
                }

                // Only methods carrying @JavascriptInterface run. A subclass helper with a
                // matching signature stays hidden and the call returns an empty string.
                JavascriptInterface annotation = tmpMethod.getAnnotation(JavascriptInterface.class);
                if( annotation == null ) {
                    Log.e(TAG, "Method " + method + " is not invoked, since it is not declared with JavascriptInterface annotation! ");
                    return  val;
                }

                tmpMethod.setAccessible( true );

                // 反射方法调用
                Object objVal;
                if( withCallback  ) {
                    // The target receives the full message JSON, not just its paramJson field. The
                    // handler is tied to this bridge and the page's callbackId, so it can answer
                    // after this method has returned.
                    objVal = tmpMethod.invoke(this, paramJson, new MyCompletionHandler( this, callbackid ));
                } else {
                    objVal = tmpMethod.invoke(this, paramJson );
                }
                if (objVal == null) {
                    val = "";
                } else {
                    val = objVal.toString();
                }
            } catch (Exception e) {
                Log.e(TAG, "callAndroid 调用失败：函数名或参数错误 ");
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, "callAndroid getClass is null!!" );
        }

        return val;
    }

    @JavascriptInterface
    public void returnValue(String reqeuestId, String str) {
        // Called by the page with an id from callHandler. An unknown or already used id does
        // nothing, so each callback fires at most once.
        CallBackFunction function = mCallBackFunctionHashMap.get(reqeuestId);
        if (function != null) {
            function.onCallBack(str);
            mCallBackFunctionHashMap.remove(reqeuestId);
            Log.i(TAG, "returnValue： " + str);
        }
    }

    /**
     * Builds the native bridge script from the given json and injects it into the page.
     *
     * @param jsonStr json with jsName and funName
     */
    @JavascriptInterface
    public void initNativeJsBridge(String jsonStr) {
        // Uses "Android" as the bridge object name the page script calls. A null or empty script
        // means the JSON did not parse or lacked jsName or funName.
        String script = FunctionUtils.getEvaluateJavascript("Android", jsonStr );
        if (TextUtils.isEmpty(script)) {
            Log.e(TAG, "initNativeJsBridge is null");
        } else {
            evaluateJavascript(script);
        }
    }

    private void _evaluateJavascript(String script) {
        if( mWebViewJavaScriptEvent != null) {
            mWebViewJavaScriptEvent.evaluateJavascript(script);
        }
    }

    public void evaluateJavascript(String script) {
        if( mWebViewJavaScriptEvent == null ) {
            Log.e(TAG, "mWebViewJavaScriptEvent is null" );
            return;
        }
        // Scripts already on the main thread run at once. From any other thread, such as the one
        // serving @JavascriptInterface calls, they are posted to the main thread through the
        // event.
        if ( Looper.getMainLooper() == Looper.myLooper()) {
            _evaluateJavascript(script);
        } else {
            mWebViewJavaScriptEvent.postRunnable(new Runnable() {
                @Override
                public void run() {
                    _evaluateJavascript(script);
                }
            });
        }
    }

    public void callHandler(String method, String jsonStr, final CallBackFunction handler) {
        Log.i(TAG, "callHandler method: " + method + " ,data: " + jsonStr);
        Message m = new Message();
        if(!TextUtils.isEmpty(jsonStr)) {
            m.setParamJson(jsonStr);
        }
        if(!TextUtils.isEmpty(method)) {
            m.setHandlerName( method );
        }
        String messageJson = m.toJson();
        String javascriptCommand = String.format( WINDOW_MESSAGE_HANDLERS_APPLY, m.getHandlerName(), m.getHandlerName(), messageJson );

        // a callback is wanted: wrap the call so its result comes back through returnValue
        if (handler != null) {
            // callbackId 唯一 用于对应回调函数
            String callbackId = String.valueOf( mUniqueId++ );
            // Example: the first call with a handler for method foo sends
            // Android.returnValue(0,(window.messageHandlers['foo']||window['foo'])('{...}')) and
            // stores the handler under "0". Later calls use "1", "2" and so on.
            javascriptCommand = String.format(BRIDGE_RETURN_VALUE, "Android", callbackId, javascriptCommand );
            mCallBackFunctionHashMap.put(callbackId, handler );
            m.setCallbackId( callbackId );
            Log.i(TAG, "callHandler, handler not null, callbackId = " + callbackId + ", script = " + javascriptCommand);
        }
        evaluateJavascript(javascriptCommand);
    }

    static class MyCompletionHandler implements CompletionHandler {
        /**
         * A weak reference keeps a handler held by a long-running task from keeping the bridge
         * alive. Once the bridge is collected, results are dropped.
         */
        private WeakReference<BaseJsBridge> bridgeWR;
        private String callbackId;

        public MyCompletionHandler(BaseJsBridge base, String callbackId) {
            this.bridgeWR = new WeakReference<> (base);
            this.callbackId = callbackId;
        }

        /**
         * Creates a handler without a bridge; its results are not delivered.
         * @param callbackId
         */
        public MyCompletionHandler(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void handler(String data) {
            handler(data, true);
        }

        @Override
        public void handler() {
            handler("", true);
        }

        private void handler(String data, boolean removeCallback) {
            if (bridgeWR == null) return;
            BaseJsBridge base = bridgeWR.get();
            if (base == null) return;

            try {
                String dataTmp = data == null ? "" : data;
                // URL-encoding turns quotes, backslashes and line breaks into %XX. The data can
                // then sit inside the double-quoted JS literal, and decodeURIComponent restores
                // it.
                data = URLEncoder.encode(dataTmp, "UTF-8");

                // URLEncoder writes spaces as "+", which decodeURIComponent leaves untouched. For
                // example, "a b" becomes "a+b" and then "a%20b", which the page decodes back to "a
                // b".
                data = data.replaceAll("\\+", "%20");
                String responseCallback = String.format("window.responseCallbacks['%s'](decodeURIComponent(\"%s\"));", callbackId, data);

                base.evaluateJavascript( removeCallback ? responseCallback + "delete window.responseCallbacks['" + callbackId + "']" : responseCallback);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
