package com.norlelor.video.lib.share.device;

import android.os.SystemClock;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.configs.DeviceStateManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ApiExceptionModel;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;

/**
 * Process-wide holder of the device authorization state and the latest API error. It is created
 * eagerly, so getInstance never returns null.
 */
public class DeviceCheckManager {
    private static final String TAG = "DeviceCheckManager";

    private static DeviceCheckManager instance = new DeviceCheckManager();

    private volatile String authorization;

    /**
     * authTime is on the elapsedRealtime clock, so wall-clock changes do not affect it. An
     * authorization stays valid for authValidMillis = 72,000,000 ms (20 hours) after it was set.
     */
    private long authTime = 0L;
    /* 鉴权的有效时长 */
    private static long authValidMillis = 72000000L;

    private String authMessage = "";
    private String deviceInfo = "";
    private int retryCount = 3;
    private long retryDelay;
    private String deviceCode;
    private String deviceModel;
    private ErrorEvent errorEvent;
    private ApiExceptionModel apiException;

    /**
     * Reauthorization is asked for once 30,000 ms (30 s) have passed since the last
     * setAuthorization, even while the authorization is still valid.
     */
    private static long refreshIntervalMillis = 30 * 1000;

    private DeviceCheckManager() {

    }

    public static DeviceCheckManager getInstance() {
        return instance;
    }

    public void setAuthorization(String authorization) {
        authTime = SystemClock.elapsedRealtime();
        // The player is told only when an earlier non-empty authorization is being replaced. The
        // first value is just stored.
        if (!TextUtils.isEmpty(this.authorization)) {
            GetInterfaceTools.getPlayerProvider().updateAuthorization(authorization);
        }
        this.authorization = authorization;
        // A null or empty value, including clearing, sets state 2. A non-empty value sets 1.
        DeviceStateManager.getInstance().setState(hasAuthorization() ? 1 : 2);
    }

    public ApiExceptionModel getApiException() {
        return apiException;
    }

    public void setApiException(ApiExceptionModel apiException) {
        this.apiException = apiException;
    }

    public void setAuthMessage(String authMessage) {
        this.authMessage = authMessage;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryDelay(long retryDelay) {
        this.retryDelay = retryDelay;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public ErrorEvent getErrorEvent() {
        return errorEvent;
    }

    public void setErrorEvent(ErrorEvent errorEvent) {
        LogUtils.e(TAG, "setErrorEvent = ", errorEvent);
        this.errorEvent = errorEvent;
    }

    /**
     * Check if has authorization.
     *
     * @return true if has
     */
    public boolean hasAuthorization() {
        LogUtils.e(TAG, "authorization = ", authorization);
        return !StringUtils.isEmpty(authorization);
    }

    public boolean isAuthorizationValid() {
        long interval = SystemClock.elapsedRealtime() - authTime;
        LogUtils.e(TAG, "authorization is ", authorization, ",interval = ", interval);
        // Never valid before the first setAuthorization, because authorization starts as null.
        return !TextUtils.isEmpty(authorization) && interval < authValidMillis;
    }

    public boolean needsReauthorization() {
        return !isAuthorizationValid() || SystemClock.elapsedRealtime() - authTime > refreshIntervalMillis;
    }
}
