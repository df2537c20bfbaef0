package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.property.TVApiProperty;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ItvApiGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Queries state using the auth id, MAC address and version from TVApiProperty. Any params passed
 * in are ignored.
 */
public final class QueryStateApi<T extends ApiResult> extends Api<T> {

	public QueryStateApi(Class<T> cls) {
		super(cls);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// The params are never checked because none are read.
		int callId = nextRequestId();
		JAPIGroup group = ((ItvApiGroup) ApiManager.getInstance().getItvApiGroup()).getGroup();
		Vector<String> listParam = new Vector<String>(5);

		TVApiProperty property = TVApi.getTVApiProperty();

		listParam.add(property.getAuthId());
		listParam.add(property.getMacAddress());
		listParam.add(property.getVersion());

		JAPIResult jRst = new JAPIResult();
		group.callSync("tv40_querystate", listParam, jRst);
		logResult("QueryStateApi", callId, jRst);

		int httpcode = jRst.getHttpCode();
		// An http code of 0 is mapped to -50; any other non-200 code is passed on unchanged.
		if (httpcode == 0) {
			callback.onException(new ApiException(-50, new Exception("network error!")));
			return;
		} else if (httpcode != 200) {
			callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
			return;
		}

		try {
			// A non-null parsed result goes to onSuccess. A null result is reported with the http
			// code message and an empty code string.
			T rslt = parseResponse(jRst.getResponse());
			if (rslt != null) {
				callback.onSuccess(rslt);
			} else {
				String msg = "http code = " + httpcode;
				if (rslt != null && !StringUtils2.isAllEmpty(rslt.msg)) {
					msg = rslt.msg;
				}
				callback.onException(new ApiException(httpcode, rslt != null ? rslt.code : "", new Exception(msg)));
			}

		} catch (JSONException e) {
			// Malformed JSON is reported with the code "-100" rather than propagating.
			callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
		}
	}

}
