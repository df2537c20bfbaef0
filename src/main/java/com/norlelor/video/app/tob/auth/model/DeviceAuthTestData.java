package com.norlelor.video.app.tob.auth.model;

/**
 * Plain string holder; every field stays null until assigned.
 */
public class DeviceAuthTestData {

    public String bizcode; //异常码

    public String svccode; //服务代码

    public String hosturl; //运营商鉴权接口URI

    public String deviceid; //设备ID

    public String bizkey; //bizkey标识
}
