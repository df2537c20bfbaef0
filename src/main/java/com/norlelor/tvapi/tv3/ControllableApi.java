package com.norlelor.tvapi.tv3;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universal.loader.juniversalloader.JUniversalLoader;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIExcutionData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

public abstract class ControllableApi<T extends ApiResult> implements IControllableApi {
	static {
		ApiLog.info("ControllableApi","start load so");
		JUniversalLoader.LoadUniversalLibrary(TVApiConfig.get().getContext(), true, true, false, false);
	}

	private Class<T> responseType;
	/**
	 * This counter is per instance, unlike the static counter in Api, so ids repeat across
	 * instances.
	 */
	private int requestCounter;

	public ControllableApi(Class<T> responseType) {
		this.responseType = responseType;
	}

	/**
	 * Ids run from 1 to Integer.MAX_VALUE and then restart at 1.
	 */
	protected final int nextRequestId() {
		if (requestCounter == Integer.MAX_VALUE) {
			requestCounter = 0;
		}
		return ++requestCounter;
	}

	protected final T parseResponse(String response) {
		return JSON.parseObject(response, responseType);
	}

	private static void logResult(String tag, int id, JAPIResult result){
		String timeTag = tag + " id=" + id;
		String timeMsg  = "url-" + result.getUrl();
		ApiLog.info(timeTag, timeMsg);
		if(result.getRequestHeader() != null){
			ApiLog.info(tag + " id=" + id, "header-"
					+ result.getRequestHeader());
		}
	}

	private static void logResponseDetails(String tag, int id, JAPIResult result) {
		String timeTag = tag + " id=" + id;
		String timeMsg  = "url-" + result.getUrl();
		ApiLog.info(timeTag, timeMsg);

		if(result.getRequestHeader() != null){
			ApiLog.info(tag + " id=" + id, "header-"
					+ result.getRequestHeader());
		}

		if(result.getExecutionData()!= null){
			//多url 或有重试的情况
			JAPIExcutionData excutionData = result.getExecutionData();
			// The loop is bounded by network_try_count, not by the list size. It relies on
			// networkDataItems holding at least that many entries. Each line logs the final
			// response, not the per-attempt one.
			int networkTryCount = excutionData.network_try_count;

			if(networkTryCount > 0){
				for(int i = 0 ; i < networkTryCount; i++){
					timeTag = tag + " id=" + id + ", httpcode=" + result.getHttpCode();
					timeMsg  = "time-" + i + "-"
									+ excutionData.networkDataItems.get(i).total_time_ms + "ms, response-"
									+ result.getResponse();
					ApiLog.info(timeTag, timeMsg);
				}
			}
		}else{
			timeTag = tag + " id=" + id + ", httpcode=" + result.getHttpCode();
			timeMsg  = "response-" + result.getResponse();
			ApiLog.info(timeTag, timeMsg);
		}
	}

}
