/*
 * Builds the form body for the QR-code bind POST. The request path has no placeholders, so the URL
 * parameter hook returns null.
 */
package com.norlelor.tvapi.tv3.api2;

import android.util.Log;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class WechatBindQrCodeCallback extends JAPIItemCallback {
    private WechatUniversalApi owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> parameterList) {
        return null;
    }

    @Override
    public final String buildPostParameters(Vector<String> parameterList) {
        StringBuilder sb = new StringBuilder();
        // parameterList needs at least two elements or Vector.get throws. For example, ["abc",
        // "dev1"] gives "originalId=abc&makeShortUrl=true&sceneValue=qygtvDevicebind_dev1". Values
        // are appended without encoding.
        sb.append("originalId=").append(parameterList.get(0)).append("&makeShortUrl=true&sceneValue=").append("qygtvDevicebind_" + parameterList.get(1));
        Log.d("BindQRCodeDeviceIdApi", "body-" + sb);
        return sb.toString();
    }
}
