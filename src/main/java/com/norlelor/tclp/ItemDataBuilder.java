package com.norlelor.tclp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ItemDataBuilder {

    /**
     * Sources are tried in a fixed order: GIF, then extra image or resPic, then a sized picture.
     * The first non-empty one wins, so a GIF hides every static image. Returns null when none is
     * found.
     */
    public static HashMap<String, String> buildImageMap(final EPGData data, final ItemStyle style, final ItemInfoModel model) {
        if (data == null) {
            return null;
        }

        final ItemResourceType type = ItemResourceType.getTypeByTv(data);

        // image gif
        final String imageGif = getGifUrl(data, style, model);
        if (!ItemUtils2.isEmpty(imageGif)) {
            // A GIF entry carries its URL under "gif", not "value" as the static entries do.
            return buildImageParams(imageGif);
        }

        // extra image
        final String imageId = getExtraImageUrl(data, style, model);
        if (!ItemUtils2.isEmpty(imageId)) {
            return buildImageIdMap(imageId);
        }
        final String imageUrl;
        // The style must be non-null here; getGifUrl has already read its size. Landscape styles
        // (width greater than height) take a landscape picture; square and portrait styles take a
        // poster.
        if (style.getW() > style.getH()) {
            String suffix = "_480_270";
            // Only the exact 552x368 size keeps its own suffix. Every other landscape size, e.g.
            // 960x540, asks for "_480_270".
            if (style.getW() == 552 && style.getH() == 368) {
                suffix = "_552_368";
            }
            imageUrl = ItemUtils2.getPicUrl(data, type, style, suffix, model);
        } else {
            imageUrl = ItemUtils2.getPicUrlWithPoster(data, type, style, "_260_360", model);
        }
        if (!ItemUtils2.isEmpty(imageUrl)) {
            return buildImageIdMap(imageUrl);
        }
        return null;
    }

    public static String getGifUrl(EPGData data, ItemStyle style, ItemInfoModel model) {
        String imageGif = null;

        // GIFs are only picked for styles without a usable size (width times height is zero or
        // less, e.g. 0x300) or for the two image-text styles. Sized card styles skip the GIF and
        // fall through to static images.
        if ((style.getW() * style.getH()) <= 0 || isImgTextStyle(style)) {

            if (data != null && data.kvPairs != null) {
                if (!ItemUtils2.isEmpty(data.kvPairs.imageGif)) {
                    imageGif = data.kvPairs.imageGif;
                    ItemUtils2.putPingback("pictype", "imgGif", model);
                }
            }
        }

        return imageGif;
    }

    public static boolean isImgTextStyle(ItemStyle style) {
        return "vertical_img_text".equals(style.getName())
            || "horizontal_img_text".equals(style.getName());
    }

    public static String getExtraImageUrl(EPGData data, ItemStyle style, ItemInfoModel model) {
        String imageUrl = null;
        // For the two listed sizes, extraImage and resPic are both skipped, so buildImageMap falls
        // through to the sized picture.
        if (isNotSpecialSize(style)) {
            // data must be non-null. resPic is only consulted when kvPairs exists, even though
            // resPic is not part of kvPairs.
            if (data.kvPairs != null) {
                if (!ItemUtils2.isEmpty(data.kvPairs.extraImage)) {
                    imageUrl = data.kvPairs.extraImage;
                    ItemUtils2.putPingback("pictype", "extraImage", model);

                } else if (!ItemUtils2.isEmpty(data.resPic)) {
                    imageUrl = data.resPic;
                    ItemUtils2.putPingback("pictype", "resPic", model);
                }
            }
        }

        return imageUrl;
    }

    public static boolean isNotSpecialSize(ItemStyle style) {
        // Each pair is {width, height}. Only an exact match on both counts as special.
        short[][] sizes = new short[][]{
            {252, 402},
            {402, 280}};
        for (short[] size : sizes) {
            if (style.getW() == size[0] && style.getH() == size[1]) {
                return false;
            }
        }
        return true;
    }

    public static HashMap<String, String> buildImageParams(String imageId) {
        HashMap<String, String> params = null;
        if (!ItemUtils2.isEmpty(imageId)) {
            params = new HashMap<>();
            params.put("id", "ID_IMAGE");
            params.put("gif", imageId);
        }
        return params;
    }

    public static HashMap<String, String> buildImageIdMap(String imageId) {
        return buildValueMap("ID_IMAGE", imageId);
    }

    /**
     * Unlike buildValueMap, this always returns a map, even when value is null. A title entry is
     * therefore always added.
     */
    public static HashMap<String, String> buildKeyedMap(String id, String key, String value) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        paramMap.put(key, value);
        return paramMap;
    }

    /**
     * Returns null when either id or value is empty, so addIfNotNull in buildItemModel drops the
     * entry instead of adding a blank one.
     */
    public static HashMap<String, String> buildValueMap(String id, String value) {
        HashMap<String, String> paramMap = null;
        if (!ItemUtils2.isEmpty(id) && !ItemUtils2.isEmpty(value)) {
            paramMap = new HashMap<>();
            paramMap.put("id", id);
            paramMap.put("value", value);

        }
        return paramMap;
    }

    public static HashMap<String, String> buildTitleMap(EPGData data, ItemInfoModel model) {
        String title = getTitleText(data, model);
        return buildKeyedMap("ID_TITLE", "text", title);
    }

    public static HashMap<String, String> buildSubTitleMap(EPGData data, ItemStyle style, boolean isPersonalFunctionCard) {
        HashMap<String, String> paramMap = null;
        // Only personal function cards get a subtitle. buildItemModel passes false, so no subtitle
        // entry is ever built there.
        if (data != null && style != null && isPersonalFunctionCard) {
            String subTitle = null;

            if (!ItemUtils2.isEmpty(data.resFocus)) {
                subTitle = data.resFocus;
            } else if (!ItemUtils2.isEmpty(data.focus)) {
                subTitle = data.focus;
            }

            if (!ItemUtils2.isEmpty(subTitle)) {
                paramMap = new HashMap<>();
                paramMap.put("id", "ID_SUB_TITLE");
                paramMap.put("text", subTitle);

                if ("titleout".equals(style.getName())
                        || "titlesub".equals(style.getName())) {
                    // This changes the caller's style object in place. The new margin stays on the
                    // style for every later use.
                    style.setMg("0,0,0,40");
                }
            }
        }
        return paramMap;
    }

    /**
     * Fallback order is resDesc, resName, shortName, then name. name is used unchecked, so the
     * result can still be null or empty. The pingback records which field supplied the title.
     */
    public static String getTitleText(EPGData data, ItemInfoModel model) {
        String title = null;
        if (data == null) {
            return title;

        }else if (!ItemUtils2.isEmpty(data.resDesc)) {
            title = data.resDesc;
            ItemUtils2.putPingback("titletype", "resDesc", model);

        } else if (!ItemUtils2.isEmpty(data.resName)) {
            title = data.resName;
            ItemUtils2.putPingback("titletype", "resName", model);

        } else if (!ItemUtils2.isEmpty(data.shortName)) {
            title = data.shortName;
            ItemUtils2.putPingback("titletype", "shortName", model);

        } else {
            title = data.name;
            ItemUtils2.putPingback("titletype", "name", model);
        }

        return title;
    }

    /**
     * Corner candidates are tried in priority order: top lock, interaction, DUBO, then VIP. The
     * first one CornerHelper builds wins. All of them share the right-top slot id.
     */
    public static HashMap<String, String> buildCornerMap(EPGData data) {
        if (data == null) {
            return null;
        }
        CornerTypeOut top = CornerTypeOut.TOPLOCK;
        CornerTypeIn cornerInput = CornerHelper.getCornerTypeIn(data);
        HashMap<String, String> map = CornerHelper.buildCornerMap(data, top);
        //TopLock
        if (map != null) {
            map.put("id", "ID_CORNER_R_T");
            // Only the top-lock corner marks its URL as not fixed.
            map.put("isFixUrl", "false");
            return map;
        }
        //interactive
        top = CornerTypeOut.INTERACTION;
        map = CornerHelper.buildCornerMap(data, top);
        if (map != null) {
            map.put("id", "ID_CORNER_R_T");
            return map;
        }


        // For input types not listed, top stays INTERACTION. The next lookup then repeats the
        // interaction query that already returned null.
        switch (cornerInput) {
            case ImportantVideo:
            case OtherVideo:
            case SingleStage:
            case SingleSet:
            case Album:
            case Source:
                top = CornerTypeOut.DUBO;
                break;
            default:
                break;
        }
        //杜播
        map = CornerHelper.buildCornerMap(data, top);
        if (map != null) {
            map.put("id", "ID_CORNER_R_T");
            return map;
        }


        // Live is added here but was not in the DUBO list. For unlisted types top keeps its
        // previous value.
        switch (cornerInput) {
            case ImportantVideo:
            case OtherVideo:
            case SingleStage:
            case SingleSet:
            case Album:
            case Source:
            case Live:
                top = CornerTypeOut.VIP;
                break;
            default:
                break;
        }
        //VIP
        map = CornerHelper.buildCornerMap(data, top);
        if (map != null) {
            map.put("id", "ID_CORNER_R_T");
            return map;
        }

        return null;
    }

    public static HashMap<String, String> buildCornerLabelMap(EPGData data) {
        if (data == null) {
            return null;
        }
        HashMap<String, String> map = null;
        CornerTypeOut cornerLabel = null;

        CornerTypeIn cornerInput = CornerHelper.getCornerTypeIn(data);
        switch (cornerInput) {
            case ImportantVideo:
                cornerLabel = CornerTypeOut.SCORE;
                break;
            case SingleStage:
                // Stage and set labels are only given when the content type is 1. Otherwise the
                // label stays null.
                if (data.getContentType() == 1) {
                    cornerLabel = CornerTypeOut.MM_DD;
                }
                break;
            case SingleSet:
                if (data.getContentType() == 1) {
                    cornerLabel = CornerTypeOut.X_SET;
                }
                break;
            case Album:
                cornerLabel = CornerTypeOut.XXS_SET;
                break;
            case Source:
                cornerLabel = CornerTypeOut.MM_DD;
                break;
            case Live:
                cornerLabel = CornerTypeOut.LIVE;
                break;
            default:
                break;
        }

        map = CornerHelper.buildCornerMap(data, cornerLabel);
        if (map != null) {
            switch (cornerLabel) {
                case SCORE:
                    map.put("id","ID_SCORE");
                    break;
                case MM_DD:
                case XXS_SET:
                case X_SET:
                    map.put("id", "ID_DESC_L_B");
                    break;
                case LIVE:
                    map.put("id", "ID_LIVE");
                    break;
                default:
                    break;
            }
        }

        return map;
    }

    public static Action buildAction(EPGData data) {
        if (data == null) {
            return null;
        }
        ItemResourceType type = ItemResourceType.getTypeByTv(data);
        return buildActionFor(type, data);
    }

    /**
     * NONE yields no action. Types not listed in the switch keep the "detail" scheme and an empty
     * path.
     */
    public static Action buildActionFor(ItemResourceType type, EPGData data) {
        Action action = new Action();
        String scheme = "detail";
        Map<String, String> params = new HashMap<>();

        String path = "";
        switch (type) {
            case NONE:
                return null;
            case SWEEP_AND_SCREEN:
                path = new StringBuilder("web_common").append("/").append("web_project_screen").toString();
                break;
            case SEARCH:
                path = "qsearch";
                break;
            case RECORD:
            case RECORD_V2:
            case RECORD_SOURCE:
                path = "record_favourite/record";
                break;
            case DAILY:
                path = "news_detail";
                break;
            case CAROUSEL:
            case LIVE_CHANNEL:
                path = "player/live_channel";
                break;
            case PERSONALIZED_CATEGORY:
                path = "album/tag_tv";
                break;
            case LIVE:
                path = "player/live";
                // For LIVE without kvPairs the player path is kept. A live collection opens
                // the subject page instead of the player.
                if (data.kvPairs != null && !ItemUtils2.isEmpty(data.kvPairs.tv_livecollection)) {
                    path = "web_subject/live";
                }
                break;
            case PLAY_LIST: {
                path = "web_subject/play_list";
                break;
            }
            case PERSON:
                path = "star";
                break;
            case ALBUM:
                path = "album_detail";
                break;
            case VIDEO:
                path = "player/common";
                break;
            case RESOURCE_GROUP:
                path = "multi_subject";
                break;
            case VIP_BUY:
            case MY_VIP:
            case TENNIS_VIP:
            case NEW_VIP_BUY: {
                path = "web_common/vip_buy";
                params.put("item_type", type.getValue());
                break;
            }
            case VIP_VIDEO:
                path = "solo_tab/vip_video";
                params.put("item_type", type.getValue());
                break;
            case SUBSCRIBE:
                path = "record_favourite/subscribe";
                break;
            case COLLECTION:
                path = "record_favourite/collection";
                break;
            case VIP_BENEFIT:
            case JUMP_TO_H5:
                path = "web_common/jump_to_h5";
                break;
            case RECOMMEND_APP:
                scheme = "global";
                path = "thirdpartyapp";
                break;
            case MSGCENTER:
                path = "msg_center";
                break;
            case ENTER_ALL:
                // ENTER_ALL and ADVERTISEMENT leave the path empty, so the result is only the
                // query, e.g. "?item_type=<value>".
                params.put("item_type", type.getValue());
                break;
            case UCENTER_RECORD_ALL:
                path = "record_favourite/ucenter_record";
                break;
            case ADVERTISEMENT:
                params.put("item_type", type.getValue());
                break;
            case MULTI_SCREEN:
                path = "web_common/multi_screen";
                break;
            case SETTING_NET:
            case SETTING_DISPLAY:
            case SETTING_COMMON:
            case SETTING_FEEDBACK:
            case SETTING_LOGIN:
                path = "setting_main";
                params.put("item_type", type.getValue());
                break;

            case SETTING_HELP:
                path = "setting_main";
                // Help shares the setting page but passes a fixed item type instead of its own
                // value.
                params.put("item_type", "newhelpcenter");
                break;

            case SETTING_WECHAT:
                path = "concern_we_chat";
                break;

            case SETTING_DESK:
                path = "tab_manager";
                break;

            case SETTING_DEVICEINFO:
                path = "about";
                break;

            case SETTING_MY:
                path = "ucenter";
                break;

            case SETTING_UPDATE:
                scheme = "global";
                path = "upgrade";
                break;

            case SETTING_ACCOUNT:
                path = "account_manage";
                break;

            case SETTING_LOGOUT:
                scheme = "global";
                path = "logout_account";
                break;

            case TROUBLE_FEEDBACK:
                scheme = "global";
                path = "trouble_feedback";
                break;

            case CUSTOM_APP:
                path = "custom_app";
                break;

            case CHANNEL:
                path = "album/chnlist";
                break;

            case MORE_SOURCE:
            case SUBCARD_MORE_SOURCE:
                path = "allview" + "/" + "more_source";
                break;
            case MORE_SOURCE_2:
                path = "allview" + "/" + "more_nonstand_source";
                break;
            case DAILY_V2:
                path = "news_detail";
                break;
            case RANDOM_WATCH:
                path = "ai_random_watch";
                break;
            case SOLO_TAB:
                path = "solo_tab";
                break;
            case MODEL_SWITCHING:
                path = "child_model";
                break;
            case CHILD_RECORD_ENTRY:
                path = "record_favourite" + "/" + "kids_record";
                break;
            case RANDOM_WATCH_TAG:
                path = "random_watch_tag";
                break;
            case COMPOSITE_SUBJECT:
                path = "composite_subject";
                break;
            case CUBE_TOPIC:
                path = "cube_topic_detail";
                break;
            case MODE_SWITCH_OPENAPK_TO_APK: {

                path = "mode_switch_openapk_to_apk";
            }
            break;
            case FOLLOW:
                path = "record_favourite/follow";
                break;
        }

        action.scheme = scheme;
        action.host = "gala";
        action.path = joinQuery(path, params);
        return action;
    }

    /**
     * params must be non-null. Keys and values are appended without URL encoding, and their order
     * follows HashMap iteration. Example: "setting_main" with {item_type=x} gives
     * "setting_main?item_type=x". An empty map returns the path unchanged.
     */
    public static String joinQuery(String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        if (params.size() > 0) {
            sb.append("?");
            Set set = params.keySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = params.get(key);
                sb.append(key).append("=").append(value == null ? "" : value).append("&");
            }
            // Drops the trailing "&" left after the last pair.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static ItemInfoModel buildItemModel(EPGData data, ItemStyle style) {
        if (data == null || style == null) {
            return null;
        }

        ItemInfoModel cardModel = null;
        try {
            ItemResourceType type = ItemResourceType.getTypeByTv(data);
            if(type == ItemResourceType.NONE){
                return cardModel;
            }
            // The model is created before the maps are built, because the image and title builders
            // record pingback fields into it.
            cardModel = new ItemInfoModel();
            ArrayList<HashMap<String, String>> maps = new ArrayList<>();
            //角标
            ItemUtils2.addIfNotNull(maps, buildCornerMap(data));
            //角标label
            ItemUtils2.addIfNotNull(maps, buildCornerLabelMap(data));
            //海报
            ItemUtils2.addIfNotNull(maps, buildImageMap(data, style, cardModel));
            // Entries keep this order in the show list: corner, corner label, image, title,
            // subtitle.
            ItemUtils2.addIfNotNull(maps, buildTitleMap(data, cardModel));
            ItemUtils2.addIfNotNull(maps, buildSubTitleMap(data, style, false));

            if (type == ItemResourceType.JUMP_TO_H5) {
                // 220 marks H5 jump cards. Every other type gets 201.
                cardModel.setType(220);
            } else {
                //简单卡类型
                cardModel.setType(201);
            }
            cardModel.setStyle(style);
            cardModel.setData_type("standard");
            cardModel.setShow(maps);
            cardModel.setAction(buildActionFor(type, data));
            cardModel.setData((JSONObject) JSON.toJSON(data));
            // The id is taken from hashCode after all other fields are set.
            cardModel.setId(cardModel.hashCode());
        } catch (Throwable tb){
            cardModel = null;
        }

        return cardModel;
    }

}
