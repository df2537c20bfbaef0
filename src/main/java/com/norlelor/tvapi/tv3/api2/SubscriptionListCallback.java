package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

/**
 * Hands back the given URL parameters with nothing added or reordered.
 */
final class SubscriptionListCallback extends JAPIItemCallback {

    private SubscriptionUniversalApi owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> urlParas) {
    	return urlParas;
    }
}
