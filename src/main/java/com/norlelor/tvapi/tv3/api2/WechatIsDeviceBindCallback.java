package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class WechatIsDeviceBindCallback extends JAPIItemCallback {
    private WechatUniversalApi owner;

    @Override // com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback
    public final Vector<String> buildUrlParameters(Vector<String> parameterList) {
        return parameterList;
    }
}
