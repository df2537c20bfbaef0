/*
 * Fills the register request. The POST body comes whole from RegisterBodyBuilder and ignores the
 * passed values. The headers carry no Authorization, unlike those of the tab info and page data
 * callbacks.
 */
package com.norlelor.tvapi.tv3.api2;

import android.util.Log;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.api.RegisterBodyBuilder;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The register item of MainApiGroup (a POST whose body RegisterBodyBuilder makes) and of
 * ItvApiGroup (the older device register). Both get the Request-Id header and the device headers
 * qyid, ov and apkVer, read from the TVApi properties on every request.
 */
final class RegisterCallback extends JAPIItemCallback
{
	/**
	 * The path has no placeholders, so the values pass through unchanged.
	 */
	@Override
	public final Vector<String> buildUrlParameters(Vector<String> params)
	{
		return params;
	}

	@Override
	public final String buildPostParameters(Vector<String> params)
	{
		String registerString = RegisterBodyBuilder.getBody();
		// The full body goes to the Android debug log under the RegisterApi tag on every request.
		Log.d("RegisterApi", "body-" + registerString);
		return registerString;
	}

	@Override
	public final Map<String, String> buildHeaderParameters(Vector<String> params, String requestID)
	{
		Map<String, String> headerMap = new HashMap<String, String>(4);
		headerMap.put("Request-Id", BaseUniversalApi.buildRequestId(requestID));
		headerMap.put("qyid", TVApi.getTVApiProperty().getPassportDeviceId());
		headerMap.put("ov", TVApi.getTVApiProperty().getOSVersion());
		headerMap.put("apkVer", TVApi.getTVApiProperty().getVersion());
		return headerMap;
	}
}
