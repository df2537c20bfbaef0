package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.Operations;

/**
 * Response wrapper for the Operations config; operations is null until filled.
 */
public class ConfsResult extends ApiResult {
	public Operations operations;
}
