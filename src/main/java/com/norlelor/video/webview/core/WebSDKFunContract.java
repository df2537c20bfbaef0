/*
 * Splits the callable functions into four nested groups: base calls, load results, key-value
 * native data and user results. Values cross the bridge as strings.
 */
package com.norlelor.video.webview.core;

/**
 * The groups of functions a page can call on the native side through the script bridge.
 */
public interface WebSDKFunContract {

    interface IFunBase {
        void finish();

        String getParams();

        String getSupportMethodList(String paramJson);

        String getUserInfoParams(String type);
    }

    interface IFunLoad {
        void onLoadCompleted();

        void onLoadFailed(String type);
    }

    interface IFunNew {
        String getNativeData(String key, String extra);

        void putNativeData(String key, String value);
    }

    interface IFunUser {
        void onLoginSuccess(String userInfo);

        void setActivityResult(String result, int resultCode);
    }
}
