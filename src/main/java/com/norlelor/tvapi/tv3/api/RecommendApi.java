package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Fetches recommendations. Nine caller values become eleven entries once the area and DRM flag are
 * added.
 */
public final class RecommendApi<T extends ApiResult> extends Api<T> {

	public RecommendApi(Class<T> cls) {
		super(cls);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... strArgs) {
		// Any count other than nine is reported with code 0.
		if (strArgs == null || strArgs.length!= 9) {
			callback.onException(new ApiException(0, new Exception("params list size should be 4")));
			return;
		}
		int callId = nextRequestId();
		
		JAPIGroup group = ((com.norlelor.tvapi.tv3.api2.ApiGroupProvider)(ApiManager.getInstance().getApiGroupProvider())).getGroup();

		Vector<String> listParam = new Vector<String>(11);
		listParam.add(strArgs[0]);//para
		
		listParam.add(strArgs[1]);//count
		
		listParam.add(strArgs[2]);//pairs
		
		listParam.add(strArgs[3]);//otherpairs
		
		listParam.add(strArgs[4]);//xuid
		
		listParam.add(strArgs[5]);//plt
		
		listParam.add(strArgs[6]);//agt
		
		// The area never comes from the arguments: "tw" on the TW platform, "cn" otherwise. It
		// sits between agt and use, so strArgs[7] and [8] land one slot later.
		if(PlatformManager.isTWPlatform()){
			listParam.add("tw");//area
		}else{
			listParam.add("cn");//area
		}

		listParam.add(strArgs[7]);//use
		listParam.add(strArgs[8]);//pco
		int enable = ApiDataCache.getRegisterDataCache().getDrmEnableFlag();
		// The DRM flag is always the last entry, sent as a number.
		listParam.add(String.valueOf(enable));
		
		JAPIResult jRst = new JAPIResult();

		group.callSync("recommend", listParam, jRst);

		logResult("RecommendApi", callId, jRst);

		handleResultWithLog(jRst, callback);
	}

}
