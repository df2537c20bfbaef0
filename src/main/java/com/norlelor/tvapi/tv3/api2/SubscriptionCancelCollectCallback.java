package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

/**
 * Hands back the given URL parameters unchanged, adding or reordering nothing.
 */
final class SubscriptionCancelCollectCallback extends JAPIItemCallback {

    private SubscriptionUniversalApi owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> urlParas) {
    	return urlParas;
    }
}
