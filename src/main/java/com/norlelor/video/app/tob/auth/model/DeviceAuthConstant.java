package com.norlelor.video.app.tob.auth.model;

/**
 * Fixed endpoints and codes for device authentication. Hosts end without a slash and paths start
 * without one, so whoever joins them must add the separator.
 */
public class DeviceAuthConstant {

    public static final String HOST_URL_USER_LOGIN = "http://192.168.108.65:8103";

    public static final String HOST_URL_ORDER_AUTH = "http://192.168.108.63:18082";

    public static final String USER_LOGIN_PATH = "aaa_web/v2/userLogin";

    public static final String ORDER_AUTH_PATH = "aaa/order/auth";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String APP_CODE = "YOUR_APP_CODE";

    public static final String SP_CODE = "100012";

    public static final String PROD_CODE = "100473";

    public static final String CARD_NO_TEST = "YOUR_TEST_CARD_NO"; //测试卡

    public static final String CODE_GALA = "104";

    public static final String GET_CARD_ACTION = "com.ipanel.join.cq.vodauth.EPG_URL";

}
