package com.norlelor.video.app.tob.auth.model;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IDeviceAuthModel;

public class DeviceAuthModel implements IDeviceAuthModel {

    private static final String TAG = "EPG/home/DeviceAuthModel";

    /**
     * Eager singleton, but the constructor is public, so instances other than getInstance() can
     * exist.
     */
    private static final DeviceAuthModel mDeviceAuthModel = new DeviceAuthModel();

    private DeviceSysAuthData mDeviceSysAuthData;

    private DeviceStbAuthData mDeviceStbAuthData;

    private DeviceAuthSvcCodesData mDeviceAuthSvcCodesData;

    public static DeviceAuthModel getInstance() {
        return mDeviceAuthModel;
    }

    /**
     * All three holders start non-null with null fields, so a fresh model reports state 0 and no
     * auth success.
     */
    public DeviceAuthModel() {
        mDeviceSysAuthData = new DeviceSysAuthData();
        mDeviceStbAuthData = new DeviceStbAuthData();
        mDeviceAuthSvcCodesData = new DeviceAuthSvcCodesData();
    }

    public DeviceSysAuthData getDeviceSysAuthData() {
        return mDeviceSysAuthData;
    }

    public void setDeviceSysAuthData(DeviceSysAuthData deviceSysAuthData) {
        this.mDeviceSysAuthData = deviceSysAuthData;
    }

    public DeviceStbAuthData getDeviceStbAuthData() {
        return mDeviceStbAuthData;
    }

    public void setDeviceStbAuthData(DeviceStbAuthData deviceStbAuthData) {
        this.mDeviceStbAuthData = deviceStbAuthData;
    }

    public DeviceAuthSvcCodesData getDeviceAuthSvcCodesData() {
        return mDeviceAuthSvcCodesData;
    }

    public void setDeviceAuthSvcCodesData(DeviceAuthSvcCodesData deviceAuthSvcCodesData) {
        this.mDeviceAuthSvcCodesData = deviceAuthSvcCodesData;
    }

    /**
     * Returns "" instead of null for an empty token; expects the holder to be non-null, since the
     * setter accepts null.
     */
    public String getAccessToken() {
        if (!StringUtils.isEmpty(mDeviceSysAuthData.accessToken)) {
            return mDeviceSysAuthData.accessToken;
        }
        return "";
    }

    public String getOpenid() {
        if (!StringUtils.isEmpty(mDeviceStbAuthData.openid)) {
            return mDeviceStbAuthData.openid;
        }
        return "";
    }

    /**
     * True only when the service-code holder exists and its code is exactly "0000"; null, empty or
     * any other code gives false.
     */
    @Override
    public boolean isDevAuthSuccess() {
        boolean isAuthSuc = false;
        LogUtils.e(TAG, "isDevAuthSuccess()");
        if (mDeviceAuthSvcCodesData != null) {
            if (!StringUtils.isEmpty(mDeviceAuthSvcCodesData.code)) {
                LogUtils.e(TAG, "isDevAuthSuccess() DeviceAuthSvcCodesData.code is " + mDeviceAuthSvcCodesData.code);
                isAuthSuc = "0000".equals(mDeviceAuthSvcCodesData.code) ? true : false;
            }
        }
        return isAuthSuc;
    }

    /**
     * Progress of the auth chain: 0 no token, 1 token only, 2 token and openid, 3 service code
     * also present. Each step counts only after the earlier ones, so a service code without an
     * openid still gives 1.
     */
    public int getDevAuthState() {
        int state = 0;
        if (mDeviceSysAuthData != null) {
            if (!StringUtils.isEmpty(mDeviceSysAuthData.accessToken)) {
                state = 1;
                if(mDeviceStbAuthData != null){
                    if(!StringUtils.isEmpty(mDeviceStbAuthData.openid)){
                        state = 2;
                        if(mDeviceAuthSvcCodesData != null){
                            if (!StringUtils.isEmpty(mDeviceAuthSvcCodesData.code)) {
                                state = 3;
                            }
                        }
                    }
                }
            }
        }

        LogUtils.d(TAG, "getDeviceAuthState="+ state);
        return  state;
    }
}
