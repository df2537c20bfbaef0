package com.norlelor.tclp;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;

/**
 * Each constant has a lookup string, an itemName code that is -1 when none is given, and a type
 * flag that is 0 unless set to 1.
 */
public enum ItemResourceType {
    NONE("none"),
    CHANNEL("channel"),
    LIVE("live"),
    PLAY_LIST("play_list"),
    PERSON("person"),
    ALBUM("album"),
    VIDEO("video"),
    LIVE_CHANNEL("live_channel"),
    CUBE_TOPIC("cubetopic"),
    PERSONALIZED_CATEGORY("personalized_category"),
    ENTER_ALL("enterall"),
    UCENTER_RECORD_ALL("ucenter_record_all"),
    /**
     * From here on each constant has an explicit itemName code. The codes are unique but not
     * consecutive.
     */
    RECORD("record", 210),
    DAILY("dailyInformation", 211),
    TV_TAG_ALL("tvtag_all", 212),
    CAROUSEL("carousel", 214),
    RECOMMEND_APP("thirdpartyapp", 215),
    VIP_BUY("vip_buy", 216),
    VIP_VIDEO("vip_video", 217),
    COLLECTION("collection", 218),
    SUBSCRIBE("subscribe", 219),
    JUMP_TO_H5("jump_to_h5", 220),
    MSGCENTER("message", 221),
    ADVERTISEMENT("advertisement", 222),
    SETTING_NET("netsetting", 223),
    SETTING_DISPLAY("displaysetting", 224),
    SETTING_COMMON("commsetting", 225),
    SETTING_DESK("desksetting", 226),
    SETTING_UPDATE("checkupdate", 227),
    SETTING_HELP("helpcenter", 228),
    SETTING_FEEDBACK("feedback", 229),
    SETTING_WECHAT("wechat", 230),
    SETTING_DEVICEINFO("deviceinfo", 231),
    SETTING_ACCOUNT("accountsetting", 232),
    SETTING_LOGOUT("exitlogin", 233),
    SETTING_MY("myaccount", 234),
    SETTING_LOGIN("login", 235),
    RECORD_V2("record_v2", 236),
    SEARCH("search", 237),
    /**
     * This value is upper case, and lookup is case-sensitive, so only "RESOURCEGROUP" maps here.
     */
    RESOURCE_GROUP("RESOURCEGROUP", 238),
    MY_VIP("my_vip", 239),
    MULTI_SCREEN("multiscreen", 240),
    TENNIS_VIP("tennis_vip", 241),
    APP_SERVER("app_server", 242),
    MORE_SOURCE("moresource", 243),
    RECORD_SOURCE("recordsource", 244),
    VIP_INFO("vipinfo", 245),
    MICRO_WINDOW("microwindow", 246),
    MORE_SOURCE_2("morenonstandsource", 247),
    WINDOW_SOURCE_LIST("windowsourcelist", 248),
    DAILY_V2("dailyinfo_v2", 249),
    RANDOM_WATCH("randomwatch", 250),
    SOLO_TAB("solotab", 251),
    MODEL_SWITCHING("modeswitching", 252),
    CHILD_RECORD_ENTRY("childrecordentry", 253),
    RANDOM_WATCH_TAG("randomwatchtag", 254),
    COMPOSITE_SUBJECT("compositesubject", 255),
    SUBCARD_MORE_SOURCE("subcardmoresource", 260),
    NEW_VIP_BUY("new_vip_buy", 261),
    SWEEP_AND_SCREEN("sweepandscreen", 262),
    CUSTOM_APP("customapp", 264),
    MODE_SWITCH_OPENAPK_TO_APK("mode_switch_openapk_to_apk", 265),
    TROUBLE_FEEDBACK("trouble_feedback", 266),
    TIMELY_RECOMMEND_LIST("timely_recommend_list", 267),
    TIMELY_PLAY_WINDOW("timely_play_window", 268),
    TIMELY_LIVE_REVIEW("timely_live_review", 269),
    FOCUS_AUTO_PLAY("focus_auto_play", 270),
    TIMELY_LIVE_DAILY("timely_live_daily", 271),
    FOLLOW("follow", 272),
    TIMELY_SHORT_VIDEO("timely_short_video", 274),
    // 体育中心
    SPORT_CENTER("sport_center", 275, 1),
    // VIP频道用户信息
    VIP_CHANNEL_USER_INFO("vip_channel_user_info", 277, 1),
    // 头条打快报
    HEAD_LINE_EXPRESS("head_line_express", 278, 1),
    // VIP频道饭票
    VIP_CHANNEL_PLAY_COUPON("vip_channel_play_coupon", 279, 1),
    VIP_BENEFIT("vip_benefit", 286),

    STANDARD_ITEM("standard_item", 201, 1);

    public final String value;
    public final int itemName;
    public final int type;

    ItemResourceType(String resource) {
        value = resource;
        itemName = -1;
        type = 0;
    }

    ItemResourceType(String resource, int name) {
        value = resource;
        itemName = name;
        type = 0;
    }

    ItemResourceType(String resource, int name, int resourceType) {
        value = resource;
        itemName = name;
        type = resourceType;
    }

    public int getItemName() {
        return itemName;
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive match over all constants. Null or an unknown string gives NONE, never
     * null.
     */
    public static ItemResourceType getItemTypeByValue(String value) {
        for (ItemResourceType pt : values()) {
            if (pt.getValue().equals(value)) {
                return pt;
            }
        }
        return NONE;
    }

    /**
     * The type comes from the last two digits of qipuId via ItemUtils2.getResourceType. data must
     * be non-null.
     */
    public static ItemResourceType getTypeByTv(EPGData data) {
        ResourceType resourceType = ItemUtils2.getResourceType(data.qipuId);
        ItemResourceType type = ItemResourceType.NONE;
        switch (resourceType) {
            case VIDEO:
                type = ItemResourceType.VIDEO;
                break;
            case ALBUM:
                type = ItemResourceType.ALBUM;
                break;
            case COLLECTION:
                type = ItemResourceType.PLAY_LIST;
                break;
            case LIVE:
                type = ItemResourceType.LIVE;
                break;
            // Negative qipuIds are DIY. They become JUMP_TO_H5 only when kvPairs has a non-empty
            // pageUrl; otherwise they stay NONE.
            case DIY:
                if (data.kvPairs != null && !ItemUtils2.isEmpty(data.kvPairs.pageUrl)) {
                    type = ItemResourceType.JUMP_TO_H5;
                }
                break;
            case PERSON:
                type = ItemResourceType.PERSON;
                break;
            case LIVE_CHANNEL:
                type = ItemResourceType.LIVE_CHANNEL;
                break;
            case DEFAULT:
                type = ItemResourceType.NONE;
                break;
            // RESOURCE_GROUP ids, with suffix 12, end up here and stay NONE.
            default:
                break;
        }

        return type;
    }
}
