package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.VipUniversalApi2;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 购买产品API实现类
 */
public final class BuyProductByCodeApi<T extends ApiResult> extends Api<T> {
	private static final String apiName = "BuyProductByCodeApi";

	public BuyProductByCodeApi(Class<T> cls) {
		super(cls);
	}

	/**
	 * Requires exactly five params, forwarded unchanged and in the same order to
	 * buyProductByActivationCode. Any other count fails with code 0.
	 */
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		if (params == null || params.length != 5) {
			callback.onException(new ApiException(0, new Exception("params should not be null")));
			return;
		}

		int id = nextRequestId();
		final JAPIGroup group = ((VipUniversalApi2) ApiManager.getInstance().getGroupProvider17()).getGroup();
		// A capacity of 1 is only a starting size; the Vector grows to hold all five values.
		Vector<String> parameters = new Vector<String>(1);
		parameters.add(params[0]);
		parameters.add(params[1]);
		parameters.add(params[2]);
		parameters.add(params[3]);
		parameters.add(params[4]);
		final JAPIResult heResult = new JAPIResult();
		group.callSync("buyProductByActivationCode", parameters, heResult);

		// The request id is used only to tag these two log lines.
		ApiLog.log(apiName + " id=" + id, "url-" + heResult.getUrl());
		ApiLog.log(apiName + " id=" + id, "response-" + heResult.getResponse());
		handleStrictResult(heResult, callback);
	}
}
