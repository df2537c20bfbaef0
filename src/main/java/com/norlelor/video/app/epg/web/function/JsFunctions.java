/*
 * Holds WebJsBridge, the calls the H5 page makes for data and window handling: its start data, a
 * key and value store read with a default, user info, the list of supported methods, toasts, bind
 * results, and closing the screen or its window.
 */
package com.norlelor.video.app.epg.web.function;

/**
 * The app's data and window functions the H5 page calls through the web view's script object.
 */
public class JsFunctions {

    public interface WebJsBridge {
        /** The page's start data (device, user, page values) as JSON. */
        String getParams();

        String getNativeData(String key, String defValue);

        void putNativeData(String key, String value);

        String getUserInfoParams(String param);

        String getSupportMethodList(String param);

        void finish();

        void dismissWindow();

        void showToast(String message);

        void notifyBindWeChatSuccessByWindow(String param);

        void onBindWechatSuccess(String param);

        void onBindDeviceIdSuccess(String param);

        void clearCallback();
    }
}
