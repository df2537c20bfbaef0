package com.norlelor.tclp;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;

import java.util.HashMap;
import java.util.List;

public class ItemUtils2 {
    /**
     * Null corners, buildCornerMap's "no corner", are skipped, so the list holds only maps.
     */
    public static void addIfNotNull(List<HashMap<String, String>> cornerBottomMapList, HashMap<String, String> corner) {
        if (corner != null) {
            cornerBottomMapList.add(corner);
        }
    }

    /**
     * whether string is empty or not
     *
     * @param text
     * @return true if empty, vice versa
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Like getPicUrl, but live, collection, person, album and video try posterPic first. The
     * pingback "pictype" records which field supplied the URL. Unknown types give null; an empty
     * or dot-less field gives "".
     */
    public static String getPicUrlWithPoster(EPGData data, ItemResourceType type, ItemStyle style, String size, ItemInfoModel model) {
        String imgUrl = null;
        switch (type) {
            case LIVE_CHANNEL: // channel
                imgUrl = insertSuffixBeforeExtension(data.logo, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "logo", model);
                }
                break;
            case LIVE: // live
                imgUrl = insertSuffixBeforeExtension(data.posterPic, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "aiPoster_", model);
                    // The break sits inside the if: a poster hit skips the fallback, and a miss
                    // falls through to it.
                    break;
                }

                // livePic is switched to http before the size suffix is inserted.
                imgUrl = insertSuffixBeforeExtension(httpsToHttp(data.livePic), size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "livePic", model);
                }
                break;
            case PLAY_LIST: // collection
            case PERSON: // star
                imgUrl = insertSuffixBeforeExtension(data.posterPic, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "aiPoster_", model);
                    break;
                }

                imgUrl = insertSuffixBeforeExtension(data.coverPic, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "coverPic", model);
                }
                break;
            case ALBUM: // album
            case VIDEO: // video
                imgUrl = insertSuffixBeforeExtension(data.posterPic, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "aiPoster_", model);
                    break;
                }
                imgUrl = insertSuffixBeforeExtension(data.albumPic, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "albumPic", model);
                }
                break;
            default:
                break;
        }
        return imgUrl;
    }

    /**
     * Same mapping without the poster step. Unknown types give null; known types give "" when the
     * field is empty or has no dot.
     */
    public static String getPicUrl(EPGData data, ItemResourceType type, ItemStyle style, String size, ItemInfoModel model) {
        String imgUrl = null;
        switch (type) {
            case LIVE_CHANNEL: // channel
                imgUrl = insertSuffixBeforeExtension(data.logo, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "logo", model);
                }
                break;
            case LIVE: // live
                imgUrl = insertSuffixBeforeExtension(httpsToHttp(data.livePic), size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "livePic", model);
                }
                break;
            case PLAY_LIST: // collection
            case PERSON: // star
                imgUrl = insertSuffixBeforeExtension(data.coverPic, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "coverPic", model);
                }
                break;
            case ALBUM: // album
            case VIDEO: // video
                imgUrl = insertSuffixBeforeExtension(data.albumPic, size);
                if (!isEmpty(imgUrl)) {
                    putPingback("pictype", "albumPic", model);
                }
                break;
            default:
                break;
        }
        return imgUrl;
    }


    /**
     * Inserts before the last dot: "a/b.jpg" with "_480_270" gives "a/b_480_270.jpg". An empty or
     * dot-less URL gives "".
     */
    public static String insertSuffixBeforeExtension(String pic_url, String insert) {
        String newUrl = "";
        if (isEmpty(pic_url)) {
            return newUrl;
        }

        int dotpos = pic_url.lastIndexOf(".");
        if (dotpos < 0) {
            return newUrl;
        }
        StringBuilder imageUrl = new StringBuilder(pic_url);
        imageUrl.insert(dotpos, insert);
        newUrl = imageUrl.toString();
        return newUrl;
    }


    public static String httpsToHttp(String url) {
        if (!isEmpty(url) && url.startsWith("https")) {
            // replace swaps every "https" in the string, not only the scheme.
            return url.replace("https", "http");
        }
        return url;
    }

    /**
     * Creates the pingback object on first use. A null model is ignored, and a repeated key
     * overwrites the earlier value.
     */
    public static void putPingback(String key, String value, ItemInfoModel model) {
        if (model == null) {
            return;
        }
        JSONObject pingback = model.getPingback();
        if (pingback == null) {
            pingback = new JSONObject();
            model.setPingback(pingback);
        }
        pingback.put(key, value);
    }

    /**
     * The type comes from the last two decimal digits: 123401 is ALBUM, 123407 VIDEO and 123423
     * LIVE. Negative ids are DIY.
     */
    public static ResourceType getResourceType(long qipuId) {
        ResourceType type;
        if (qipuId < 0) {
            type = ResourceType.DIY;
            return type;
        }
        // qipuId is non-negative here, so num is 0 to 99.
        int num = (int) (qipuId % 100);
        switch (num) {
            case 1:
            case 8:
                type = ResourceType.ALBUM;
                break;
            case 0:
            case 7:
                type = ResourceType.VIDEO;
                break;
            case 2:
                type = ResourceType.COLLECTION;
                break;
            case 5:
                type = ResourceType.PERSON;
                break;
            case 12:
                type = ResourceType.RESOURCE_GROUP;
                break;
            case 22:
                type = ResourceType.LIVE_CHANNEL;
                break;
            case 23:
                type = ResourceType.LIVE;
                break;
            default:
                type = ResourceType.DEFAULT;
                break;
        }
        return type;
    }
}
