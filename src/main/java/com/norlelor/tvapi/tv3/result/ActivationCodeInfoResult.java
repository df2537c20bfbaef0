package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.vrs.model.ActivationCode;

public class ActivationCodeInfoResult extends ApiResult {
    public ActivationCode data = null;

    public void setData(ActivationCode data) {
        this.data = data;
    }

    /**
     * Same object as data, so it returns null until data is set.
     */
    public ActivationCode getActivationInfo() {
        return this.data;
    }
}
