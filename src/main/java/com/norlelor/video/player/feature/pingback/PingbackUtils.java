package com.norlelor.video.player.feature.pingback;

import android.view.KeyEvent;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Utility class providing logic for standardized pingback field extraction and filtering.
 */
public class PingbackUtils {

    /**
     * A static whitelist of common pingback fields kept by {@link #filterCommonFields(String)}.
     */
    public static final String[] COMMON_FIELDS = new String[]{
            "pf", "p", "p1", "u", "deviceid", "firmver", "hwver", "nu", "v",
            "dt", "chip", "mod", "memory", "re", "os", "rammode", "core", "mac",
            "launchmode", "hostv", "highperformance", "brand", "wxbound", "uidbound",
            "isagedmode", "agednew"
    };

    /**
     * Filters out non-whitelisted fields from the raw pingback string.
     * It keeps only the known keys (COMMON_FIELDS) and removes everything else.
     *
     * @param commonFields The full, raw string of accumulated pingback fields.
     * @return The filtered string containing only supported fields, or null if invalid.
     */
    public static String filterCommonFields(String commonFields) {
        LogUtils.d("Player/PingbackUtils", ">>getFinalCommonPingbackFields " + commonFields);
        String finalFields = commonFields;
        if (StringUtils.isEmpty(commonFields)) {
            return null;
        }
        // The result keeps a leading "&" until filtering is done, so the first field can be removed
        // too. The split below still uses the original, so its empty first element is skipped.
        if (!commonFields.startsWith("&")) {
            finalFields = "&" + commonFields;
        }
        String[] fieldsInfo = commonFields.split("&");
        if (fieldsInfo == null || fieldsInfo.length < 1) {
            return null;
        }

        for (String fieldsStr : fieldsInfo) {
            if (StringUtils.isEmpty(fieldsStr)) {
                continue;
            }
            boolean isCommonField = false;
            // Only the text before the first "=" is compared, and a field without "=" is compared
            // whole.
            String[] fields = fieldsStr.split("=");
            if (fields != null && fields.length >= 1) {
                String parameter = fields[0];
                for (String common : COMMON_FIELDS) {
                    if (StringUtils.equals(parameter, common)) {
                        isCommonField = true;
                        break;
                    }
                }
            }
            if (!isCommonField) {
                // Removal matches the raw "&key=value" text. For example, "&pf=3&x=1&u=2" becomes
                // "&pf=3&u=2" and then, with the leading "&" dropped, "pf=3&u=2".
                finalFields = finalFields.replace("&" + fieldsStr, "");
            }
        }
        if (finalFields.startsWith("&")) {
            finalFields = finalFields.replaceFirst("&", "");
        }
        LogUtils.d("Player/PingbackUtils", "<<getFinalCommonPingbackFields ret=" + finalFields);
        return finalFields;
    }

    public static String getTvId(IVideo video) {
        // A null video yields "" rather than null; the same applies to getAlbumId.
        return video != null ? video.getTvId() : "";
    }

    public static String getAlbumId(IVideo video) {
        return video != null ? video.getAlbumId() : "";
    }

    public static String getChannelId(IVideo video, SourceType sourceType) {
        String cid = "";
        if (video != null) {
            Album album = video.getAlbum();
            // Carousel sources and live videos always report the fixed channel "101221", whatever
            // the album holds. Otherwise the album's chnId is used, or "" if there is no album.
            if (sourceType == SourceType.CAROUSEL || video.isLive()) {
                cid = "101221";
            } else {
                cid = album != null ? String.valueOf(album.chnId) : "";
            }
        }
        return cid;
    }

    public static String getSpeedLabel(int speed) {
        switch (speed) {
            // speed is a hundredth-based value: 125 gives "speed_1.25". Any value not listed
            // returns null.
            default:
                return null;
            case 100:
                return "speed_1.0";
            case 125:
                return "speed_1.25";
            case 150:
                return "speed_1.5";
            case 200:
                return "speed_2.0";
        }
    }

    public static String getKeyName(KeyEvent event) {
        // Up events and repeats are dropped, so only the first key-down is labelled
        // and everything else returns "".
        if (event.getAction() == KeyEvent.ACTION_UP || event.getRepeatCount() > 0) {
            return "";
        }
        String key = "none";
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return "back";
            case KeyEvent.KEYCODE_DPAD_UP:
                return "up";
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return "down";
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return "left";
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return "right";
            // Both DPAD_CENTER (23) and ENTER (66) report "ok".
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return "ok";
            case KeyEvent.KEYCODE_VOLUME_UP:
                return "volup";
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return "voldown";
            case KeyEvent.KEYCODE_MENU:
                return "menu";
            default:
                return key;
        }
    }

    public static String getSourceName(SourceType sourceType) {
        // This returns the same values as getSourceLabel. A null sourceType throws
        // NullPointerException at the enum switch.
        switch (sourceType) {
            default:
                return "player";
            case SUI_KE:
                return "st_player";
            case SHORT_TO_FEATURE:
                return "slcon_player";
        }
    }

    public static String getSourceLabel(SourceType sourceType) {
        switch (sourceType) {
            default:
                return "player";
            case SUI_KE:
                return "st_player";
            case SHORT_TO_FEATURE:
                return "slcon_player";
        }
    }
}
