package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.download.network.DeviceAuthManager;
import com.norlelor.video.plugincenter.download.network.entity.ApiErrorResult;
import com.norlelor.video.plugincenter.download.network.entity.DeviceAuthResult;
import com.norlelor.video.plugincenter.download.network.entity.TimeResult;
import com.norlelor.video.plugincenter.util.VersionUtils;

/**
 * Plugin upgrade fetcher.
 */
public class PluginUpgradeFetcher implements IPluginFetcher {
    private static final String TAG = "PluginUpgradeFetcher";

    private String product;
    String pluginKeys;

    public PluginUpgradeFetcher(String product, String pluginKeys) {
        this.product = product;
        this.pluginKeys = pluginKeys;
    }

    @Override
    public void callAsync(final ApiCallback<PluginListInfo> callback) {
        // check authorization
        boolean authLegal = DeviceAuthManager.getInstance().isDeviceAuthLegal();
        if (authLegal) {
            // authorization is legal, request
            PluginDebugLog.runtimeLog(TAG, "authorization is legal, request plugin upgrade info");
            PluginUpgradeRequest pluginUpgradeRequest = new PluginUpgradeRequest(VersionUtils.getTargetHostVersion(true), pluginKeys);
            pluginUpgradeRequest.async(callback);
        } else {
            // authorization is illegal, server time
            callAsyncSerTime(callback);
        }
    }

    /**
     * Fetches the server time first, because the device registration request takes that time as
     * one of its parameters.
     */
    private void callAsyncSerTime(final ApiCallback<PluginListInfo> callback) {
        PluginDebugLog.runtimeLog(TAG, "authorization is illegal, async server time");
        new ServerTimeRequest().async(new ApiCallback<TimeResult>() {
            @Override
            public void onSuccess(TimeResult result) {
                PluginDebugLog.runtimeLog(TAG, "server time is = " + result.time);
                callAsyncDeviceAuth(result, callback);
            }

            @Override
            public void onFail(ApiErrorResult result) {
                // A failure at any step goes to the caller's onFail and ends the chain. A null
                // callback just drops the failure.
                PluginDebugLog.runtimeLog(TAG, "sync server time failed! errorResult = " + result.toString());

                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    /**
     * The upgrade request is created inside onSuccess because its constructor reads the
     * Authorization header. Building it before registration completes would capture the value from
     * before registration.
     */
    private void callAsyncDeviceAuth(final TimeResult ts, final ApiCallback<PluginListInfo> callback) {
        final IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        PluginDebugLog.runtimeLog(TAG, "authorization is illegal, async device auth");
        DeviceAuthRequest deviceAuthRequest = new DeviceAuthRequest(hostBuild.getHostVersion(),hostBuild.getUUID(), String.valueOf(ts.time), product);
        deviceAuthRequest.async(new ApiCallback<DeviceAuthResult>() {
            @Override
            public void onSuccess(DeviceAuthResult result) {
                PluginDebugLog.runtimeLog(TAG, "device register success,async plugin upgrade info!");
                // This path passes hostBuild.getHostVersion() as the target version, while the
                // already-authorized path uses VersionUtils.getTargetHostVersion(true).
                PluginUpgradeRequest pcRequest = new PluginUpgradeRequest(hostBuild.getHostVersion(), pluginKeys);
                pcRequest.async(callback);
            }

            @Override
            public void onFail(ApiErrorResult error) {
                PluginDebugLog.runtimeLog(TAG, "async device register failed! errorResult = " + error.toString());
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });

    }
}
