package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

/**
 * Passes URL parameters through untouched, with nothing added or reordered.
 */
final class SubscriptionUnSubscribeCallback extends JAPIItemCallback {

    private SubscriptionUniversalApi owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> urlParas) {
    	return urlParas;
    }
}
