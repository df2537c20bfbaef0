package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Network result codes. Each constant's ordinal is its position, so inserting one shifts every
 * later ordinal.
 */
public enum JAPINetCode {

JAPI_NET_CODE_OK, //确定
JAPI_NET_CODE_URL_ERROR, //URL错
JAPI_NET_CODE_RESOLVE_FAILED, //解析失败
JAPI_NET_CODE_VERIFY_FAILED, //验证失败
JAPI_NET_CODE_CERT_ERROR, //证书错
JAPI_NET_CODE_CONNECT_ERROR, //连接失败
JAPI_NET_CODE_SERVER_ERROR, //服务器错
JAPI_NET_CODE_CURL_INIT_FAILED, //CURL初始化失败
JAPI_NET_CODE_INVALID_PARAMETER, //参数错
JAPI_NET_CODE_FREQUENT_REQUEST, //请求过快
JAPI_NET_CODE_USER_CANCELED, //用户取消
JAPI_NET_CODE_FILE_OPEN_FAILED, //文件打开失败
JAPI_NET_CODE_DOWNLOAD_HEADER_GET_FAILED, //获取下载头失败
JAPI_NET_CODE_INVALID_TRY_COUNT //不合法尝试次数

}
