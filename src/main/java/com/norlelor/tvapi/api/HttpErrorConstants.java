package com.norlelor.tvapi.api;

/**
 * http错误码定义
 */
public interface HttpErrorConstants {

    /**
     * 请求API失败
     */
    int REQUEST_ERROR_CODE = -1;

    /**
     * API重复请求
     */
    int ALREADY_EXECUTED_ERROR_CODE = -2;

    /**
     * 创建call失败
     */
    int CREATE_CALL_ERROR_CODE = -3;

    /**
     * 解析响应错误
     */
    int PARSE_RESPONSE_ERROR_CODE = -4;

    /**
     * 响应内容为空
     */
    int EMPTY_RESPONSE_ERROR_CODE = -5;

    /**
     * http响应为空
     */
    int HTTP_RESPONSE_NULL_ERROR_CODE = -6;

    /**
     * 获取目标类错误
     */
    int GET_TARGET_CLASS_ERROR_CODE = -7;
}
