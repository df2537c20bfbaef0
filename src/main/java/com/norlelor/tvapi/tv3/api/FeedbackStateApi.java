package com.norlelor.tvapi.tv3.api;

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
 * 反馈状态查询
 */
public final class FeedbackStateApi<T extends ApiResult> extends Api<T> {

	public FeedbackStateApi(Class<T> type) {
		super(type);
	}

	/**
	 * Sends "tv40_feedbackState" with auth id, MAC address and version ahead of the two caller
	 * values, five in total.
	 */
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// Exactly two caller values are required; otherwise this reports code 0 and makes no call.
		if (params == null || params.length != 2) {
			callback.onException(new ApiException(0, new Exception("params list size should be 2")));
		} else {
			int id = nextRequestId();
			JAPIGroup jApiGroup = ((ItvApiGroup) ApiManager.getInstance().getItvApiGroup()).getGroup();
			Vector<String> realParam = new Vector<>(5);
			TVApiProperty property = TVApi.getTVApiProperty();
			realParam.add(property.getAuthId());
			realParam.add(property.getMacAddress());
			realParam.add(property.getVersion());
			realParam.add(params[0]);
			realParam.add(params[1]);
			JAPIResult result = new JAPIResult();
			jApiGroup.callSync("tv40_feedbackState", realParam, result);
			logResult("FeedbackStateApi", id, result);
			handleStrictNResult(result, callback);
		}
	}
	
}
