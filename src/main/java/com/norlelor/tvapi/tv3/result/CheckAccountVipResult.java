package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.util.ApiParamEncoder;

public class CheckAccountVipResult extends ApiResult {
	public String agenttype;
	public String sign;
	public String data;
	
	/**
	 * Returns false when sign is null, so verifySign never receives a null sign.
	 */
	public boolean checkSign() {
		return sign != null && ApiParamEncoder.verifySign(sign, agenttype, data);
	}

}
