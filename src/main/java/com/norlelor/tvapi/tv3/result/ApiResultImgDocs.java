package com.norlelor.tvapi.tv3.result;

import com.alibaba.fastjson.JSONArray;
import com.norlelor.tvapi.tv3.ApiResult;

public class ApiResultImgDocs extends ApiResult {
	/**
	 * Left as a raw fastjson array; the shape of its elements is not checked here.
	 */
	public JSONArray imgDocs;
}
