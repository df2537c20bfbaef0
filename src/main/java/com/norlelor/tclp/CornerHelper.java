package com.norlelor.tclp;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;

import java.util.HashMap;

// 角标转换类，将EPGData中的数据转成角标数据
public class CornerHelper {

    // Data -> output
    public static HashMap<String, String> buildCornerMap(EPGData data, CornerTypeOut out) {
        // Returns the live map for LIVE, a map with a single "value" key, or a map with a single
        // "text" key. A null out, or no usable data, gives null.
        HashMap<String, String> map = new HashMap<String, String>();
        if (out != null) {

            // LIVE corner out
            if (out == CornerTypeOut.LIVE) {
                // LIVE skips the value and text steps and always returns a filled map.
                return putLiveInfo(data, map);
            }
            // value corner out
            String value = null;
            switch (out) {
                case VIP:
                    value = getVipPayMarkUrl(data);
                    break;
                case DUBO:
                    value = getDuboTag(data);
                    break;
                case PLAYLIST:
                    value = getPlaylistTag(data);
                    break;
                case INTERACTION:
                    value = getInteractionTag(data);
                    break;
                case TOPLOCK:
                    value = getTopLockTag(data);
                    break;
                default:
                    break;
            }
            // Value kinds return here. When their value is empty, they fall through the text
            // switch unmatched and end as null.
            if (!ItemUtils2.isEmpty(value)) {
                map.put("value", value);
                return map;
            }

            // TEXT corner out
            String text = null;
            switch (out) {
                case SCORE:
                    text = getScoreText(data);
                    break;
                case MM_DD:
                    text = getPublishDateText(data);
                    break;
                case XXS_SET:
                    text = getTotalEpisodeText(data);
                    break;
                case X_SET:
                    text = getOrderText(data);
                    break;
                default:
                    break;
            }
            // An empty string counts as no corner, which is why getPublishDateText returns "" on
            // failure.
            if (!ItemUtils2.isEmpty(text)) {
                map.put("text", text);
                return map;
            }
        }
        // 不能生产角标
        return null;
    }

    /**
     * VIP corner: pay mark url
     */
    private static String getVipPayMarkUrl(EPGData data) {
        return data.vipInfo != null ? data.vipInfo.payMarkUrl : null;
    }

    private static String getDuboTag(EPGData data) {
        // isExclusive must be exactly 1; any other value gives no corner.
        return data.isExclusive == 1 ? "share_corner_dubo" : null;
    }

    private static String getPlaylistTag(EPGData data) {
        // Always returns the tag, whatever the data holds.
        return "share_corner_zhuanti";
    }

    private static String getTopLockTag(EPGData data) {
        ResourceType type = ItemUtils2.getResourceType(data.qipuId);
        String tag = null;
        // An album needs lockAlbum == 1 and a video needs unlockable == 1; both get the same tag.
        // Other resource types get none.
        if (type == ResourceType.ALBUM && data.lockAlbum == 1) {
            tag = "share_corner_toppay";
        } else if (type == ResourceType.VIDEO && data.unlockable == 1) {
            tag = "share_corner_toppay";
        }
        return tag;
    }

    private static String getInteractionTag(EPGData data) {
        return data.interactType == 1 ? "funcs_corner_interaction" : null;
    }

    /**
     * SCORE corner: score, none for a zero score
     */
    private static String getScoreText(EPGData data) {
        // "0" and "0.0" give no corner, and so does a null score. Other spellings of zero are
        // returned as is.
        if (data.score != null && ("0".equals(data.score) || "0.0".equals(data.score))) {
            return null;
        }

        return data.score;
    }

    private static String getTotalEpisodeText(EPGData data) {
        // Example: total 40, count 12 gives "更新至 12 集"; total 40, count 40 gives "40 集全". Count 0
        // with a non-zero total gives null, as do both zero.
        if (data.total != data.count && data.count != 0) {
            return "更新至 " + data.count + " 集";
        } else if (data.total == data.count && data.total != 0) {
            return data.total + " 集全";
        }
        return null;
    }

    private static String getOrderText(EPGData data) {
        // A zero or negative order gives no corner.
        if (data.order > 0) {
            return "第 " + data.order + " 集";
        }
        return null;
    }

    /**
     * MM_DD corner: publish time without the year, formatted as MM-DD
     */
    private static String getPublishDateText(EPGData data) {
        // Expects a year-first string such as "YYYYMMDD". The first four characters are dropped
        // and a dash goes after the next two, so "YYYYMMDD" becomes "MM-DD期".
        String pubtime = data.getPublishTime();
        if (ItemUtils2.isEmpty(pubtime)) {
            return "";
        }
        pubtime = pubtime.trim();
        if (ItemUtils2.isEmpty(pubtime) || pubtime.length() <= 4) {
            return "";
        }
        StringBuilder sb = new StringBuilder(5);
        char[] array = pubtime.substring(4, pubtime.length()).toCharArray();
        int i = 0;
        for (char c : array) {
            sb.append(c);
            if (i == 1) {
                sb.append("-");
            }
            i++;
        }
        // Fewer than four characters after the year leaves sb under 5 and gives "". Characters
        // beyond four are appended as they are.
        return sb.length() < 5 ? "" : sb.toString() + "期";
    }

    public static CornerTypeIn getCornerTypeIn(EPGData data) {
        ResourceType type = ItemUtils2.getResourceType(data.qipuId);
        switch (type) {
            case VIDEO:
                if (data.isSeries == 1) {
                    // A series video with a non-zero sourceCode is SingleStage; otherwise it is
                    // SingleSet.
                    return data.sourceCode != 0 ? CornerTypeIn.SingleStage : CornerTypeIn.SingleSet;
                }
                // Only channel ids 1, 2, 4 and 15 make a non-series video ImportantVideo.
                boolean b = data.chnId == 1 || data.chnId == 2 || data.chnId == 4 || data.chnId == 15;
                return b ? CornerTypeIn.ImportantVideo : CornerTypeIn.OtherVideo;
            case ALBUM:
                if (data.isSeries == 1) {
                    return data.sourceCode != 0 ? CornerTypeIn.Source : CornerTypeIn.Album;
                }
                // Non-series albums fall through to Default.
                break;
            case LIVE: // live
                return CornerTypeIn.Live;
            case COLLECTION:
                return CornerTypeIn.PlayList;
            default:
                break;
        }
        // normal
        return CornerTypeIn.Default;
    }

    /**
     * Puts the live corner data into the map
     */
    public static HashMap<String, String> putLiveInfo(EPGData data, HashMap<String, String> map) {
        // Called before startTime and endTime are copied below; keep this order. The passed map is
        // filled and returned.
        data.chooseLiveTime();
        // Labels and colours are fixed. Only the two times come from data, and they may be null.
        map.put("live_playing_type", "1");
        map.put("live_res_before", "预告");
        map.put("live_res_ing", "直播中");
        map.put("live_res_end", "已结束");
        map.put("live_res_before_color", "#b2b2b2");
        map.put("live_res_before_focus_color", "#f8f8f8");
        map.put("live_res_ing_color", "#1dea16");
        map.put("live_res_ing_focus_color", "#1dea16");
        map.put("live_res_end_color", "#b2b2b2");
        map.put("live_res_end_focus_color", "#f8f8f8");

        map.put("live_start_time", data.startTime);
        map.put("live_end_time", data.endTime);

        return map;
    }
}
