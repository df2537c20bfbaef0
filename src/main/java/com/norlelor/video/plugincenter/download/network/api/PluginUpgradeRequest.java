package com.norlelor.video.plugincenter.download.network.api;

import android.os.Build;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.plugincenter.download.network.DeviceAuthManager;
import com.norlelor.video.plugincenter.download.utils.DeviceUtil;

public class PluginUpgradeRequest extends HttpRequest<PluginListInfo>{
    private static final String TAG = "PluginUpgradeRequest";

    private String mTargetVersion;

    public PluginUpgradeRequest(String targetVersion, String pluginKeys) {
        mTargetVersion = targetVersion;

        // header
        String authorization = DeviceAuthManager.getInstance().getAuthorization();
        // The authorization is read at construction, like in PluginCenterRequest.
        addHead("Authorization", authorization);

        // param
        addParam("opVer", Build.VERSION.RELEASE);
        addParam("chip", DeviceUtil.getHardwareInfo());
        // Spaces in the model name become hyphens, so "Box Pro 2" is sent as "Box-Pro-2".
        addParam("platformModel", Build.MODEL.replace(" ", "-"));
        addParam("productModel", Build.PRODUCT);
        addParam("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
        // Numeric values are sent as their decimal strings.
        addParam("mem", String.valueOf(DeviceUtil.getTotalMemory()));
        addParam("pluginKeys", pluginKeys);
        addParam("apkVer", targetVersion);
    }

    @Override
    protected String getUrl() {
        return "https://updates.example/api/pluginupgrade";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected PluginListInfo parseResult(String result) {
        // Unlike PluginCenterRequest, an empty or null body is still passed to the parser.
        PluginDebugLog.runtimeLog(TAG, "result = " + result);
        return JsonParser.parsePluginUpdateResult(result, mTargetVersion);
    }

}
