package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.PassportApi;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class ThirdPartyLoginApi<T extends ApiResult> extends Api<T> {

	public ThirdPartyLoginApi(Class<T> clazz) {
		super(clazz);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
			
			// Exactly nine params are needed. Returning early keeps the indexed reads below in
			// bounds.
			if(params == null || params.length != 9) {
				callback.onException(new ApiException(0, new Exception("params should not be null")));
				return;
			}
			JAPIGroup group = ((PassportApi) ApiManager.getInstance().getPassportApi()).getGroup();
			String platform = TVApiConfig.get().getAgenttype();
			
			// Agent type goes first, ahead of the nine caller values in their given order, ten
			// entries in all.
			Vector<String> vector = new Vector<String>(10);
			vector.add(platform);
			vector.add(params[0]);
			vector.add(params[1]);
			vector.add(params[2]);
			vector.add(params[3]);
			vector.add(params[4]);
			vector.add(params[5]);
			vector.add(params[6]);
			vector.add(params[7]);
			vector.add(params[8]);
			JAPIResult result = new JAPIResult();
			group.callSync("thirdparty_login", vector, result);
			this.handleStrictResult(result, callback);
	}
}
