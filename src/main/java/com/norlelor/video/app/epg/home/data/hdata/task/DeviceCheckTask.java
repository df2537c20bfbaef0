/*
 * Makes two blocking api calls in order on the task's thread: first the server time, whose failure
 * is only logged and does not stop the check, then the device check. A successful check resets the
 * stored failure, saves the auth id and device ip, and posts device_check_event_finished. When a
 * version string comes back, it also builds an AppVersion and posts both upgrade events. When
 * DeviceCheckManager reports that no reauthorization is needed, both calls are skipped, but
 * device_check_event_finished is still posted.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.TV40DeviceCheckResult;
import com.norlelor.tvapi.tv3.result.TimeResult;
import com.norlelor.video.app.epg.home.data.util.ApiExceptionUtils;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.device.DeviceCheckManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.AppVersion;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.HomeUpgradeManager;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ApiExceptionModel;

/**
 * Checks the device with the server: stores the authorization in DeviceCheckManager, hands any
 * upgrade to HomeUpgradeManager and tells the home page through ExtendDataBus. A failure stores
 * the error event and posts start_up_error_event. Before the check it takes the server's clock
 * (the time api) into the api's time cache, which the app's server time reads.
 */
public class DeviceCheckTask extends HomeDataTask {
    private static final String TAG = "home/DeviceCheckTask";
    private final int taskId;

    public DeviceCheckTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void doWork() {
        // An authorization set less than 30 s ago is kept, so a second fetch at start does not
        // check again.
        if (!DeviceCheckManager.getInstance().needsReauthorization()) {
            LogUtils.i(TAG, "authorization still fresh, skip device check, task = ", taskId);
            // This is the same event a successful check posts, so a skip looks like success to its
            // listeners; no error event is touched here.
            ExtendDataBus.getInstance().postStickyName("device_check_event_finished");
            return;
        }
        ITVApi.timeApi().callSync(new IApiCallback<TimeResult>() {
            @Override
            public void onSuccess(TimeResult result) {
                ApiDataCache.getTimeDataCache().putServiceTime(result.time);
                // Device time is stored in whole seconds, taken when the response is handled; for
                // example, 12,345 ms is stored as 12.
                ApiDataCache.getTimeDataCache().putDeviceTime(System.currentTimeMillis() / 1000);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "server time failed, ", e);
            }
        });
        ITVApi.tv40deviceCheck().callSync(new IApiCallback<TV40DeviceCheckResult>() {
            @Override
            public void onSuccess(TV40DeviceCheckResult result) {
                LogUtils.i(TAG, "device check success");
                DeviceCheckManager manager = DeviceCheckManager.getInstance();
                // Clearing the exception and resetting the error event through toErrorEvent(null)
                // drops any failure left by an earlier check or by NetWorkCheckTask, which sets
                // its no-network error on the same manager.
                manager.setApiException(null);
                manager.setErrorEvent(ApiExceptionUtils.toErrorEvent(null));
                manager.setAuthorization(result.data.authId);
                manager.setDeviceInfo(result.data.ip);
                // Posted before the version check, so it goes out whether or not an upgrade is
                // offered.
                ExtendDataBus.getInstance().postStickyName("device_check_event_finished");
                if (!StringUtils.isEmpty(result.data.version)) {
                    AppVersion appVersion = new AppVersion();
                    appVersion.setVersion(result.data.version);
                    appVersion.setUrl(result.data.url);
                    appVersion.setUpgradeType(result.data.upgradeType);
                    appVersion.setTip(result.data.tip);
                    appVersion.setNote(result.data.note);
                    // The AppVersion is stored before the two upgrade events are posted, so their
                    // receivers can read it from HomeUpgradeManager.
                    HomeUpgradeManager.setAppVersion(appVersion);
                    ExtendDataBus.getInstance().postStickyName("start_up_upgrade_event");
                    ExtendDataBus.getInstance().postStickyName("check_upgrade_event");
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "device check failed, ", e);
                // The failure is stored both as the raw model and as the error event derived from
                // it before start_up_error_event is posted; device_check_event_finished is not
                // posted on this path.
                ApiExceptionModel model = ApiExceptionUtils.toApiExceptionModel(e);
                DeviceCheckManager.getInstance().setApiException(model);
                DeviceCheckManager.getInstance().setErrorEvent(ApiExceptionUtils.toErrorEvent(model));
                ExtendDataBus.getInstance().postStickyName("start_up_error_event");
            }
        });
    }
}
