package com.norlelor.video.lib.share.router;

/**
 * Extra key names for router navigation; the sender and the target must use the same strings.
 */
public interface Keys {
    interface SportModel {
        String FROM = "fromType";
    }

    interface LoginModel {
        String LOGIN_SUCC_TO = "succ_to";

        String INCOMSRC_TAB = "incomsrc";

        String S1_TAB = "from_s1";
        String S2_TAB = "from_s2";
        String SPORT_OPEN = "sportOpen";
        String IS_VIP_SHOW = "isVipShow";
        String LOGIN_TOAST = "login_toast";
        String COUPON_ENTER_TYPE = "coupon_enter_type";
        String COUPON_SIGN_KEY = "coupon_sign_key";
        String COUPON_CODE = "coupon_code";

        String PARAM_KEY_ALBUM_NAME = "albumName";
        String PARAM_KEY_QPID = "qpid";
        String PARAM_KEY_BIND_WX_TYPE = "bindWxType";
    }

    /**
     * Inherits the AlbumModel keys, so FROM here is "from", not SportModel's "fromType".
     */
    interface RecordFavouriteModel extends AlbumModel {
        String IS_KIDS_MODEL = "isKidsMode";
        String NO_LEFT_FRAG= "noLeftFragment";
        String LOCATION4_PLAY_HISTORY= "location4Playhistory";
    }

    interface SearchModel extends AlbumModel{
        String CLICK_TYPE = "clickType";
        String PINGBACK_POS = "pingbackPos";
        /**
         * "qpId" differs only in case from LoginModel's "qpid"; extras keys are case-sensitive.
         */
        String QP_ID = "qpId";
        String IS_FROM_OPENAPI = "from_openapi";
        String KEY_WORD = "keyWord";
    }

    interface AlbumModel{
        String FROM = "from";
        String PROJECT_NAME = "projectName";
        String CHANNEL_NAME = "channelName";
        String CHANNEL_ID = "channelId";
        String BUY_SOURCE = "buySource";
        String PINGBACK_E = "e";
        String PAGE_TYPE = "pageType";
    }
}
