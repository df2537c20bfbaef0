/*
 * Turns an ad's click-through type and link into a Target (the kind of click plus the ids to open)
 * and copies it onto a BannerAd or a CommonAdData. Both applyClickThrough overloads go through
 * parse. parse reads the link's query with params and takes each id with first, which tries
 * alternative key names in order. Every Target id starts as an empty string and clickType starts
 * as NONE, so callers never see null ids, and an unhandled type opens nothing.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants.AdClickType;
import com.norlelor.video.lib.share.uikit2.action.data.CommonAdData;
import com.norvabex.ads.constants.ClickThroughType;

import java.util.HashMap;
import java.util.Map;

/**
 * Works out what clicking an ad opens from the ad engine's click-through type and link.
 * <ul>
 * <li>WEBVIEW: a web page at the link; a link naming a play list ("plId=...") opens that play
 * list instead.</li>
 * <li>IMAGE: the picture at the link.</li>
 * <li>VIDEO: the link names the video, "albumId=...&amp;tvId=..." (albumId may be given as qpId or
 * qipuId); without a tvId it is VIDEO_ILLEGAL.</li>
 * <li>CAROUSEL_STATION: the link names the channel, "carouselId=...&amp;carouselNo=...&amp;
 * carouselName=..."; without an id it is CAROUSEL_ILLEGAL.</li>
 * <li>DEFAULT, NONE, or no link: nothing of the app's own to open.</li>
 * </ul>
 * The parameters may be a query string alone or follow a '?' in a full link.
 */
public final class ClickThroughHandler {

    private ClickThroughHandler() {
    }

    /** The target of a click on a banner ad, written into the banner's fields. */
    public static void applyClickThrough(ClickThroughType type, String url, BannerAd banner) {
        Target target = parse(type, url);
        // The banner stores the enum's string value, while the CommonAdData overload stores the
        // enum itself.
        banner.adClickType = target.clickType.getValue();
        banner.albumId = target.albumId;
        banner.tvId = target.tvId;
        banner.plId = target.plId;
        banner.carouselId = target.carouselId;
        banner.carouselNo = target.carouselNo;
        banner.carouselName = target.carouselName;
    }

    /** The target of a click on an ad, written into the ad data. */
    public static void applyClickThrough(ClickThroughType type, String url, CommonAdData data) {
        Target target = parse(type, url);
        data.setAdClickType(target.clickType);
        // The raw link is kept as given, beside the ids parsed from it.
        data.setClickThroughInfo(url);
        data.setAlbumId(target.albumId);
        data.setTvId(target.tvId);
        data.setPlId(target.plId);
        data.setCarouselId(target.carouselId);
        data.setCarouselNo(target.carouselNo);
        data.setCarouselName(target.carouselName);
    }

    /** What a click-through type and link open. */
    public static Target parse(ClickThroughType type, String url) {
        Target target = new Target();
        // A null type returns the default Target (NONE, empty ids) before the link is parsed.
        if (type == null) {
            return target;
        }
        // The link is parsed once for every case, even for IMAGE and DEFAULT, which read no
        // parameter.
        Map<String, String> params = params(url);
        switch (type) {
            case WEBVIEW:
                // An empty link leaves clickType at NONE, so a WEBVIEW ad without a link opens
                // nothing.
                if (StringUtils.isEmpty(url)) {
                    break;
                }
                target.plId = first(params, "plId", "playListId");
                target.clickType = StringUtils.isEmpty(target.plId) ? AdClickType.H5 : AdClickType.PLAY_LIST;
                break;
            case IMAGE:
                target.clickType = StringUtils.isEmpty(url) ? AdClickType.NONE : AdClickType.IMAGE;
                break;
            case VIDEO:
                target.albumId = first(params, "albumId", "qpId", "qipuId");
                target.tvId = first(params, "tvId", "tvQid");
                // A link with only a tvId uses it as the album id too: "tvId=9" gives albumId "9",
                // tvId "9" and VIDEO.
                if (StringUtils.isEmpty(target.albumId)) {
                    target.albumId = target.tvId;
                }
                // Only tvId decides validity: "albumId=5" without a tvId is VIDEO_ILLEGAL even
                // though albumId is set.
                target.clickType = StringUtils.isEmpty(target.tvId) ? AdClickType.VIDEO_ILLEGAL : AdClickType.VIDEO;
                break;
            case CAROUSEL_STATION:
                target.carouselId = first(params, "carouselId", "channelId");
                target.carouselNo = first(params, "carouselNo", "tableNo");
                target.carouselName = first(params, "carouselName", "name");
                // carouselNo and carouselName are optional; only the id decides between CAROUSEL
                // and CAROUSEL_ILLEGAL.
                target.clickType = StringUtils.isEmpty(target.carouselId) ? AdClickType.CAROUSEL_ILLEGAL : AdClickType.CAROUSEL;
                break;
            case DEFAULT:
                target.clickType = AdClickType.DEFAULT;
                break;
            // NONE and any other type leave clickType at NONE.
            default:
                break;
        }
        return target;
    }

    /**
     * Returns the first non-empty value among keys, in the order given, so "albumId" wins over
     * "qpId" when both are present; returns "" when none is set, never null.
     */
    private static String first(Map<String, String> params, String... keys) {
        for (String key : keys) {
            String value = params.get(key);
            if (!StringUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /** The key=value pairs of the link's query (the whole link when it has no '?'). */
    static Map<String, String> params(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtils.isEmpty(url)) {
            return params;
        }
        // Only the first '?' splits the link; a link without one is read as a bare query such as
        // "tvId=9&albumId=5".
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : url;
        // The fragment is cut off, so "a=1#top" yields "1" rather than "1#top".
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' and pairs with an empty key such as "=5"; an empty
            // value ("a=") is stored as "", which first treats as absent.
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    // Only values are decoded ("%20" and '+' become spaces); keys are not. A
                    // repeated key keeps its last value, because put overwrites.
                    value = java.net.URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    // kept as written
                }
                params.put(pair.substring(0, eq), value);
            }
        }
        return params;
    }

    /** What a click opens and the ids it needs. */
    public static final class Target {
        /**
         * These defaults mean "nothing to open", so callers can read every field without null
         * checks.
         */
        public AdClickType clickType = AdClickType.NONE;
        public String albumId = "";
        public String tvId = "";
        public String plId = "";
        public String carouselId = "";
        public String carouselNo = "";
        public String carouselName = "";
    }
}
