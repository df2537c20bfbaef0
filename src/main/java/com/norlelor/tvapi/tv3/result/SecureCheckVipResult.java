package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.util.ApiParamEncoder;

public class SecureCheckVipResult extends ApiResult {
    
    /** 传入用的参数 */
    public String agenttype = "28";
    
    /** 返回结果的sign */
    public String sign;
    
    /** 返回结果的dataString */
    public String dataString;
    
    /**
     * A null sign gives false; verification also uses agenttype, so changing its default changes
     * the outcome.
     */
    public boolean checkSign() {
        return sign != null && ApiParamEncoder.verifySign(sign, agenttype, dataString);
    }
}
