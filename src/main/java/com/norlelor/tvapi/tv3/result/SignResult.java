package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

public class SignResult extends ApiResult {

    public String bcode;
    public int status;
    public int currSignDays; // 签到的总次数
    
    public boolean isReachLimit() {
        return code != null && code.equals("E352");
    }

    /**
     * Either status 1 or code E353 is enough; a null code falls back to status alone.
     */
    public boolean isHasSign() {
        return status == 1 ||
                (code != null && code.equals("E353"));
    }
}
