package com.norlelor.video.app.tob.auth.model;

/**
 * isDevAuthSuccess reads code; only "0000" counts as success.
 */
public class DeviceAuthSvcCodesData { //鉴权服务信息数据

    public String code; // 0000 成功处理，其余为错误码

    public String description; //成功时返回：可收看的频道、时段（具体代码） 失败时返回：错误描述信息

}
