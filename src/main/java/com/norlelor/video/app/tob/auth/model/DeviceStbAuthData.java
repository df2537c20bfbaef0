package com.norlelor.video.app.tob.auth.model;

/**
 * DeviceAuthModel treats a non-empty openid as the second auth step.
 */
public class DeviceStbAuthData { //用户信息数据

    public String code; // 0000 成功处理，其余为错误码

    public String description; //成功时返回：openid：用户唯一标识 失败时返回：错误描述信息

    public String openid; //用户唯一标识
}
