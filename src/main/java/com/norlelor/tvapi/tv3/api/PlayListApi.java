package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Sends pls through the play group: four caller args, then the drm flag.
 */
public final class PlayListApi<T extends ApiResult> extends Api<T> {
	public PlayListApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String ... args) {
		// Needs exactly four args. Any other count fails with code 0 before a request id is taken.
		if (args == null || args.length != 4) {
			callback.onException(new ApiException(0, new Exception("params should not be null")));
			return;
		}
		
		int id = nextRequestId();
		final JAPIGroup group = ((ApiGroupProvider)ApiManager.getInstance().getPlayGroupProvider()).getGroup();
		
		Vector<String> params = new Vector<String>(5);
		params.add(args[0]);
		params.add(args[1]);
		params.add(args[2]);
		params.add(args[3]);
		params.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
		
		JAPIResult result = new JAPIResult();
		group.callSync("pls", params, result);
		
		logResult("PlayListApi", id, result);
		
		// Success, failure and logging are all left to handleResultWithLog.
		handleResultWithLog(result, callback);
	}
}
