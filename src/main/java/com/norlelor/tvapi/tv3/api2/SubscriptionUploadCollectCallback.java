package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

/**
 * Returns the given URL parameters as is, with nothing added or reordered.
 */
final class SubscriptionUploadCollectCallback extends JAPIItemCallback {

    private SubscriptionUniversalApi owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> urlParas) {
    	return urlParas;
    }
}
