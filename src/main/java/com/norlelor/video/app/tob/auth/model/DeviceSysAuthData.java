package com.norlelor.video.app.tob.auth.model;

/**
 * A non-empty accessToken is the first step counted by getDevAuthState.
 */
public class DeviceSysAuthData { //设备认证数据

    /**
     * 0000 成功处理，其余为错误码
     */
    public String code;

    /**
     * 成功时返回：accessToken：令牌字符串 失败时返回：错误描述信息
     */
    public String description;

    public String accessToken;

}
