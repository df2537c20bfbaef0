package com.norlelor.video.app.tob.auth.model;

/**
 * Plain holder for an order authentication reply; every field stays null until assigned.
 */
public class DevOrderAuthData { //订单鉴权数据

    public String result;  //鉴权结果

    public String retcode; //错误码

    public String retmsg; //结果描述

}
