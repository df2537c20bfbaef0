/*
 * Item callback for the device-bind check; it returns the caller's parameter list unchanged.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class WechatIsDeviceBindCallback extends JAPIItemCallback {
    private WechatUniversalApi owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> parameterList) {
        return parameterList;
    }
}
