package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.User;

public class UserInfoResult extends ApiResult {

    public User data = null;

    public void setData(User data) {
        this.data = data;
    }

    /**
     * Returns data, which is null until set; it does not read response.
     */
    public User getUser() {
        return this.data;
    }
    public String response;
}
