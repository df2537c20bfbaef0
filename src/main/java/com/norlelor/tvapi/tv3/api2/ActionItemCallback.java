package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

/**
 * Returns the values unchanged, so callers must pass them in the order of the %s placeholders.
 */
final class ActionItemCallback extends JAPIItemCallback {
	private ApiVipGroup api;

	@Override
	public Vector<String> buildUrlParameters(Vector<String> values) {
		return values;
	}
}
