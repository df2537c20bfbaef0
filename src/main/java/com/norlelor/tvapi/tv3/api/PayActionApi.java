package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.VipCouponApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class PayActionApi<T extends ApiResult> extends Api<T> {
	public PayActionApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String ... args) {
		// Accepts three or five args. With three args the last two slots are sent as empty
		// strings, so the list always has six entries.
		if (args == null || (args.length != 3 && args.length != 5)) {
			callback.onException(new ApiException(0, new Exception("params list size should be 3 or 5")));
			return;
		}
		
		int id = nextRequestId();

		Vector<String> params = new Vector<String>(5);
		params.add(args[0]);
		params.add(args[1]);
		// The platform goes in as the third parameter, between args[1] and args[2].
		params.add(TVApiConfig.get().getPlatform());
		params.add(args[2]);
		if (args.length == 3) {
			params.add("");
			params.add("");
		}else{
			params.add(args[3]);
			params.add(args[4]);
		}
		// The group is fetched only after the arguments are checked and collected.
		final JAPIGroup group = ((VipCouponApi)ApiManager.getInstance().getVipCouponGroupProvider()).getGroup();
		JAPIResult result = new JAPIResult();
		group.callSync("pay_action", params, result);
		
		logResult("PayActionApi", id, result);
		
		handleStrictResult(result, callback);
	}
}
