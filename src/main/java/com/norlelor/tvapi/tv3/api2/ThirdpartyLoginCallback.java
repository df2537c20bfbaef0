package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class ThirdpartyLoginCallback extends JAPIItemCallback {
	private PassportApi outer;

	/**
	 * Returns parameters unchanged; source=22 is fixed and needs no value.
	 */
	@Override
	public final Vector<String> buildUrlParameters(Vector<String> parameters) {
		return parameters;
	}
}
