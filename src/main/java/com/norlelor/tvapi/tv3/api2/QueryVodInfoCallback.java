/*
 * URL hook for an api item; because the vector comes back as it is, callers must supply every
 * value in template order.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

/**
 * Returns the caller's URL parameters unchanged, adding or reordering nothing.
 */
final class QueryVodInfoCallback extends JAPIItemCallback {

    private VipUniversalApi2 owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> urlParas) {
    	return urlParas;
    }
}
