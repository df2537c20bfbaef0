package com.norlelor.video.plugincenter.download.network.api;

import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.plugincenter.download.network.DeviceAuthManager;

public class PluginCenterRequest extends HttpRequest<PluginListInfo>{
    private static final String TAG = "PluginCenterRequest";

    private String mPluginPkg;
    private String mTargetVersion;

    public PluginCenterRequest(String pluginPkg, String targetVer) {
        mPluginPkg = pluginPkg;
        mTargetVersion = targetVer;

        // header
        String authorization = DeviceAuthManager.getInstance().getAuthorization();
        // The header value is read once, here, so a request built before the authorization changes
        // keeps sending the older value.
        addHead("Authorization", authorization);

        // param
        addParam("apkVer", targetVer);
    }

    @Override
    protected String getUrl() {
        return "https://updates.example/api/plugincenter";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected PluginListInfo parseResult(String result) {
        // A null or empty body returns null without calling the parser. The package name is kept
        // only for this log line and the parser call.
        if (TextUtils.isEmpty(result)) {
            PluginDebugLog.runtimeLog(TAG, mPluginPkg + " : result is null.");
            return null;
        }
        return JsonParser.parsePluginCenterResult(result, mPluginPkg, mTargetVersion);
    }
}
