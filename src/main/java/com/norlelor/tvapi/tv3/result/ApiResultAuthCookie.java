package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.AuthCookie;

/**
 * Response wrapper whose data field carries the AuthCookie; it is null until filled.
 */
public class ApiResultAuthCookie extends ApiResult {
	public AuthCookie data;
}
