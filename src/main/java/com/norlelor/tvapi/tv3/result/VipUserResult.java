package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.VipUser;

/**
 * Carries both response and data; nothing here keeps the two consistent.
 */
public class VipUserResult extends ApiResult {
	public String response;
	public VipUser data;
}
