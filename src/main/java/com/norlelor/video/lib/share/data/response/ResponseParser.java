package com.norlelor.video.lib.share.data.response;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

public class ResponseParser {
	public static class ApiResponse {
		public String code;
		public String msg;
	}
	
	public static ApiResponse parse(JSONObject json){
		try {
			return json.toJavaObject(ApiResponse.class);
		} catch (Exception e) {
			// A failed conversion gives an empty response, and isSuccess counts it as success
			// because its code is empty.
			return new ApiResponse();
		}
	}
	
	public static boolean isSuccess(ApiResponse response){
		// A missing or empty code is accepted, as are the three listed codes. A null response is
		// never a success.
		return response != null && (StringUtils.isEmpty(response.code) || "N000000".equals(response.code) || "A00000".equals(response.code) || "0".equals(response.code));
	}
}
