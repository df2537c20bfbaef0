package com.norlelor.tvapi.tv2.licence;

import com.norlelor.video.api.ApiResponse;

import java.util.List;

/**
 * @Description LicenceManager 注册管理器
 * @param <T>
 */
public interface LicenceManager <T extends ApiResponse>{

    /**
     * 解析Response
     * @param url
     * @param clazz
     * @return ApiResponse [解析后取得的ApiResponse结果]
     */
    T parseResponse(String url, Class<T> clazz);


    /**
     * 解析设备注册url
     * @param url
     * @return String
     */
    String parseLicenceUrl(String url);


    /**
     * 过滤Licence列表
     * @param licences
     * @return List<String>
     */
    List<String> filterLicences(List<String> licences);


    /**
     * 设置回调
     * @param callback 回调
     */
    void setCallback(LicenceCallback callback);


    /**
     * 上报注册结果
     * @param isValid
     * @param errorCode
     * @param errorMessage
     * @param url
     */
    void report(boolean isValid, String errorCode, String errorMessage, String url);


    /**
     * 是否注册完毕
     * @return boolean
     */
    boolean isReady();
}
