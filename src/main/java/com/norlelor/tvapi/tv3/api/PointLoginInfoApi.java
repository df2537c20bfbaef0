package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.CommunityApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Sends execute_task_login_info through the community group.
 */
public final class PointLoginInfoApi<T extends ApiResult> extends Api<T> {

	public PointLoginInfoApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback,	String ... args) {
		// Needs exactly three args, sent in order. The passport id is appended fourth, so the list
		// holds four entries.
		if (args == null || args.length != 3) {
			callback.onException(new ApiException(0, new Exception("params size should be 3")));
			return;
		}
		
		int id = nextRequestId();
		final JAPIGroup group = ((CommunityApi)ApiManager.getInstance().getCommunityGroupProvider()).getGroup();
		
		Vector<String> params = new Vector<String>(3);
		params.add(args[0]);
		params.add(args[1]);
		params.add(args[2]);
		params.add(TVApiConfig.get().getPassportId());
		
		JAPIResult result = new JAPIResult();
		group.callSync("execute_task_login_info", params, result);
		
		logResult("PointLoginInfoApi", id, result);
		
		// The outcome is delivered to the callback through handleStrictResult.
		handleStrictResult(result, callback);
	}

}
