package com.norlelor.video.lib.share.constants;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Keys, request values and labels shared by album and channel pages. Several string values recur
 * across groups below, so matching on the value alone cannot tell which constant was meant.
 */
public class IAlbumConfig {
    public static final String PROJECT_NAME_OPEN_API = "project_name_open_api";// config
                                                                               // item
    public static final String PROJECT_NAME_BASE_LINE = "project_name_base_line";// config
                                                                                 // item
    public static final String INTENT_MODEL = "intent_model";// 影片page的默认模式
    public static final String CHANNEL_PAGE = "channel_page";// IModels 扩展页
                                                             // 频道页或专辑列表页
    public static final String CHANNEL_API_PAGE = "channel_api_page";// 根据频道接口返回数据构造页面
    public static final String CINEMA_PAGE = "cinema_page";// cinema_page 影院页
    /**
     * Each label is read through ResourceUtil once, when this class is first initialized, and then
     * stays fixed. A later change to the resource configuration does not reach it, and touching
     * any member runs every lookup.
     */
    public static final String STR_TOP_COUNT_BU = ResourceUtil
            .getStr(R.string.menu_alter_total_units);
    public static final String STR_TOP_COUNT_JI = ResourceUtil.getStr(R.string.menu_alter_total_ji);
    /**
     * All four sort ids share the "<number>;sort" shape, and the four numbers differ.
     */
    public static final String ID_BUTTON_RECENT_UPDATE = "4;sort";// 最新上映
    public static final String ID_BUTTON_RECENT_HOT = "11;sort";// 最新热播
    public static final String ID_BUTTON_SORT_FAVORITE = "8;sort";// 最多收藏
    public static final String ID_BUTTON_SORT_DEFAULT = "24;sort";// 最多觀看
    public static final String STR_FILTER = ResourceUtil.getStr(R.string.label_select);
    public static final String STR_ALL = ResourceUtil.getStr(R.string.label_all);
    public static final String STR_ALL_02 = ResourceUtil.getStr(R.string.label_all2);
    public static final String STR_RECOMMEND = ResourceUtil.getStr(R.string.label_recommend);
    public static final String STR_SEARCH = ResourceUtil.getStr(R.string.q_album_str_search);
    public static final String STR_SEARCH_RESULT = ResourceUtil
            .getStr(R.string.q_album_str_search_result);
    public static final String STR_RECOMMEND_ALBUM = ResourceUtil.getStr(R.string.recommend_album);
    public static final String STR_RECENT_UPDATE = ResourceUtil
            .getStr(R.string.q_album_str_recent_update);
    public static final String STR_RECENT_HOT = ResourceUtil
            .getStr(R.string.q_album_str_recent_hot);
    public static final String STR_NEW_VIP = ResourceUtil.getStr(R.string.q_album_str_new_vip);
    public static final String STR_VIP = ResourceUtil.getStr(R.string.q_album_str_vip);
    public static final String STR_FILM = ResourceUtil.getStr(R.string.q_album_str_film);

    /**
     * Both are plain ints in the same unit; the loading view waits much longer than a data reload
     * (1500 against 350).
     */
    public final static int DELAY_SHOW_LOADING_VIEW = 1500;
    public final static int DELAY_LOAD_NEW_DATA = 350;

    public static final int DELAY_SHOW_CACHE_VIEW = 250;
    /**
     * Zero means no wait, unlike DELAY_SHOW_CACHE_VIEW.
     */
    public static final int DELAY_FIRST_SHOW_CACHE_VIEW = 0;

    // 顶部边距
    public static final int MARGINTOP = ResourceUtil.getDimen(R.dimen.dimen_19dp);

    public static final String INTENT_SHOW_CACHE_WITHOUT_DATA = "intent_show_cache_without_data";
    public static final String INTENT_CHANNEL_ID = "intent_channel_id";
    public static final String INFO_MODEL = "album_info_model";

    /**
     * Compared as exact strings; these two differ only in their last character.
     */
    public static final String NET_ERROE_CODE = "A00000";
    public static final String AUTH_ERROR_CODE = "A00005";

    /**
     * Every value here is distinct; a new entry must not reuse an existing string.
     */
    public static final String UNIQUE_CHANNEL_RECOMMEND1 = "ChannelRecommend1Fragment";
    public static final String UNIQUE_CHANNEL_RECOMMEND2 = "ChannelRecommend2Fragment";
    public static final String UNIQUE_CHANNEL_GRIDVIEW = "ChannelGridViewFragment";
    public static final String UNIQUE_CHANNEL_GRIDVIEW_FILTER = "ChannelGridFilterViewFragment";
    public static final String UNIQUE_CHANNEL_NORMAL_CARD = "ChannelNormalCardFragment";
    public static final String UNIQUE_CHANNEL_SEARCH_RESULT_CARD = "ChannelSearchResultCardFragment";
    public static final String UNIQUE_CHANNEL_LEFT = "ChannelLeftFragment";
    public static final String UNIQUE_STAR_PAGE = "StarPage";
    public static final String UNIQUE_FOOT_LEFT = "FootLeftFragment";
    public static final String UNIQUE_FOOT_SUBSCRIBLE = "FootSubcribleFragment";
    public static final String UNIQUE_FOOT_FOLLOW = "FootFollowFragment";
    public static final String UNIQUE_FOOT_LIVECHANNELHISTORY = "FootLiveChannelHistoryFragment";
    public static final String UNIQUE_FOOT_PLAYBACKHISTORY = "FootPlaybackHistoryFragment";
    public static final String UNIQUE_FOOT_PLAYHISTORY = "FootPlayhistoryFragment";
    public static final String UNIQUE_FOOT_FAVOURITE = "FootFavouriteFragment";
    public static final String UNIQUE_INTENT_DETAIL_CARD = "IntentDetailCardFragment";

    /**
     * Message what values 50, 51 and 54 to 56; they must not collide with other what codes on the
     * same Handler.
     */
    public static final int MESSAGE_LEFT_MULTI_TAG_WHAT_INDEX = 50;
    public static final int MESSAGE_RIGHT_HANDEL_REFRESH_WHAT_INDEX = 51;
    public static final int MESSAGE_LEFT_CHANGE_TAG_TO_DOWN_POS = 54;
    public static final int MESSAGE_LEFT_CHANGE_TAG_TO_UP_POS = 55;
    public static final int MESSAGE_LEFT_CHANGE_TAG_TO_SELECT = 56;

    public static final String BUY_SOURCE_OPEN_API = "openAPI";// 购买来源---OPEN_API
    public static final String BUY_SOURCE_REC = "rec";// 购买来源----推荐
    /**
     * Same value as SRCHSOURCE_TAB, so the two cannot be told apart once sent.
     */
    public static final String BUY_SOURCE_TAB_FOR_STAR = "tab";
    public static final String BUY_SOURCE_HOT = "hot";// 购买来源----热播
    public static final String BUY_SOURCE_NEW = "new";// 购买来源----最新
    public static final String BUY_SOURCE_FAV = "favorite";// 购买来源----收藏
    /**
     * Numeric strings, not words; FROM_HISTORY and FROM_SEARCH reuse the same "8" and "3".
     */
    public static final String BUY_SOURCE_HISTORY = "8";// 购买来源----历史
    public static final String BUY_SOURCE_SEARCH = "3";// 购买来源----搜索
    public static final String BUY_SOURCE_SEARCH_FOR_STAR = "search";// 购买来源----运营位搜索
    public static final String BUY_SOURCE_FLITER = "fliter";// 购买来源----筛选
    public static final String BUY_SOURCE_DETAIL_FOR_STAR = "detail";// 购买来源----运营位详情
    public static final String BUY_SOURCE_BROADCAST = "broadcast";// 购买来源---限时广播
    public static final String BUY_SOURCE_HOT_LIST = "hotlist";// 购买来源----热播榜
    public static final String BUY_SOURCE_TOPIC = "topic";// 购买来源----专题
    public static final String BUY_SOURCE_VIP_BTN = "list";

    /************* private & channel ************************* */
    public static final String SRCHSOURCE_TAB = "tab";

    /**
     * FROM_FAV, FROM_TOPIC and FROM_HOT_LIST hold the same strings as the matching BUY_SOURCE
     * constants, so a value alone does not show which set it came from.
     */
    public static final String FROM_VIP = "vip";// star detail > channel detail(vip)
    public static final String FROM_SUB = "order";// star detail > channel detail(sub)
    public static final String FROM_TOPIC = "topic";// star detail > channel detail(topic)
    public static final String FROM_VIP_BTN = "channel_list";// 会员specil用于查看全部按钮跳转统计
    public static final String FROM_FAV = "favorite";// star detail > favorite
    public static final String FROM_HISTORY = "8";// star detail > history
    public static final String FROM_SEARCH = "3";// star detail > search
    public static final String FROM_LIVE = "live";// star detail > live
    public static final String FROM_VOICE = "voice";// VoiceData
    public static final String FROM_HOT_LIST = "hotlist"; //热播榜、热度榜


    public static final String BUY_SOURCE_CANNOT_REPLACE = "cannot_replace";
    public static final String BUY_SOURCE_NEED_REPLACE = "need_replace";

    /************* LABEL ************************* */
    public static final String LABEL_CHANNEL = "label_channel";
    public static final String LABEL_MENU = "label_menu";
    public static final String LABEL_LABEL = "label_label";

    /**
     * Click types use 0 to 2 and enter types 5 to 7; 3 and 4 are unused here, and all six values
     * are distinct.
     */
    public static final int SEARCH_HOT_CLICK_TYPE = 0; // 热搜
    public static final int SEARCH_SUGGEST_CLICK_TYPE = 1; // 联想词
    public static final int SEARCH_HISTORY_CLICK_TYPE = 2; // 历史
    public static final int SEARCH_ENTER_TYPE_ACTORE = 5; // 演员
    public static final int SEARCH_ENTER_TYPE_CHINESE = 6; // 中文
    public static final int SEARCH_ENTER_TYPE_FIRSTLETTER = 7; // 首字母
}
