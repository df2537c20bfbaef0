/*
 * URL hook that returns its input vector as is, so every value must already sit in template order.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

/**
 * Returns the caller's URL parameters unchanged, adding or reordering nothing.
 */
final class VipSubjectCallback extends JAPIItemCallback {

    private VipUniversalApi owner;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> urlParas) {
    	return urlParas;
    }
}
