package com.norlelor.video.app.tob.auth.model;

/**
 * Same code convention as the other replies: "0000" success, anything else an error.
 */
public class DeviceSvcCodesData {

    public String code; // 0000 成功处理，其余为错误码

    public String description; //成功时返回：可收看的频道、时段（具体代码） 失败时返回：错误描述信息

    public String svcCodes;
}
