package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

/**
 * Passes URL parameters through as given, adding or reordering none.
 */
final class SubscriptionCollectListCallback extends JAPIItemCallback {

    private SubscriptionUniversalApi owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> urlParas) {
    	return urlParas;
    }
}
