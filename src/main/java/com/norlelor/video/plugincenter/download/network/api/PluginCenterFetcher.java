/*
 * Fetches plugin-center info for one package, making sure the device is authorized first. With
 * legal stored credentials it sends the plugin request directly. Otherwise it chains three async
 * calls: server time, then device registration or renewal (which persists the credentials), then
 * the plugin request. Any failure in the chain is forwarded to the caller's callback and stops the
 * chain.
 */
package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.download.network.DeviceAuthManager;
import com.norlelor.video.plugincenter.download.network.entity.ApiErrorResult;
import com.norlelor.video.plugincenter.download.network.entity.DeviceAuthResult;
import com.norlelor.video.plugincenter.download.network.entity.TimeResult;
import com.norlelor.video.plugincenter.util.VersionUtils;

public class PluginCenterFetcher implements IPluginFetcher {
    private static final String TAG = "PluginCenterFetcher";
    private String packageName;
    private String product;

    public PluginCenterFetcher(String packageName, String product) {
        this.packageName = packageName;
        this.product = product;
    }

    @Override
    public void callAsync(final ApiCallback<PluginListInfo> callback) {
        // When this returns false, the stored credentials have already been cleared, so the device
        // request below runs as a first registration.
        if (DeviceAuthManager.getInstance().isDeviceAuthLegal()) {
            //授权合法，检查插件信息
            PluginDebugLog.runtimeLog(TAG, "authorization is legal, request plugin upgrade info");
            // The direct path takes the version from getTargetAppVersion(true); the
            // post-registration path below uses getAppVersion of the application.
            new PluginCenterRequest(packageName, VersionUtils.getTargetAppVersion(true)).async(callback);
        } else {
            //授权不合法
            callAsyncSerTime(callback);
        }
    }

    private void callAsyncSerTime(final ApiCallback<PluginListInfo> callback) {
        PluginDebugLog.runtimeLog(TAG, "authorization is illegal, async server time");
        new ServerTimeRequest().async(new ApiCallback<TimeResult>() {
            @Override
            public void onSuccess(TimeResult timeResult) {
                PluginDebugLog.runtimeLog(TAG, "server time is = " + timeResult.time);
                // The server time goes to DeviceAuthRequest as a string; it becomes both part of
                // the encrypted code and, × 1000, the stored renewal time.
                callAsyncDeviceAuth(timeResult, callback);
            }

            @Override
            public void onFail(ApiErrorResult errorResult) {
                PluginDebugLog.runtimeLog(TAG, "sync server time failed! errorResult = " + errorResult.toString());
                if (callback != null) {
                    callback.onFail(errorResult);
                }
            }
        });
    }

    private void callAsyncDeviceAuth(TimeResult timeResult, final ApiCallback<PluginListInfo> callback) {
        // The host version is sent as apkVer and also selects the RSA key; the host UUID is part
        // of the encrypted code and the authorization.
        IHostBuild hostBuilder = ModuleManager.getModule("HostBuild", IHostBuild.class);
        PluginDebugLog.runtimeLog(TAG, "authorization is illegal, async device auth");
        new DeviceAuthRequest(hostBuilder.getHostVersion(), hostBuilder.getUUID(), String.valueOf(timeResult.time), product).async(new ApiCallback<DeviceAuthResult>() {
            @Override
            public void onSuccess(DeviceAuthResult deviceAuthResult) {
                // By this point DeviceAuthRequest.parseResult has already stored the new
                // credentials.
                PluginDebugLog.runtimeLog(TAG, "device register success,async plugin center info! result = " + deviceAuthResult.toString());
                PluginDebugLog.runtimeLog(TAG, "fetch plugin " + packageName + " info");
                // A failure of this final request reaches the caller's callback directly through
                // PluginCenterRequest.
                new PluginCenterRequest(packageName, VersionUtils.getAppVersion(PluginEnv.getApplication())).async(callback);
            }

            @Override
            public void onFail(ApiErrorResult errorResult) {
                PluginDebugLog.runtimeLog(TAG, "async device register failed! errorResult = " + errorResult.toString());
                if (callback != null) {
                    callback.onFail(errorResult);
                }
            }
        });
    }
}
