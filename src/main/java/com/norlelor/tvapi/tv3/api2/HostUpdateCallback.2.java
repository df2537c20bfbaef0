package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

final class HostUpdateCallback extends JAPIItemCallback
{
	private HostUpgradeApiGroup owner;

	@Override
	public final Vector<String> buildUrlParameters(Vector<String> params)
	{
		return params;
	}

	@Override
	public final Map<String, String> buildHeaderParameters(Vector<String> params, String requestID)
	{
		Map<String, String> headerMap = new HashMap<String, String>(2);
		headerMap.put("Authorization", ApiDataCache.getRegisterDataCache().getAuthorization());
		headerMap.put("Request-Id", BaseUniversalApi.buildRequestId(requestID));
		return headerMap;
	}
}
