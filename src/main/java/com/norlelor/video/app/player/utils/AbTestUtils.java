/*
 * Mostly stateless static helpers, many forwarding to one library call, several under different
 * names for the same result. The carousel channel is kept in a named preference file;
 * saveCarouselHistory writes it and the getters read it back field by field. resetNetSpeed and
 * getNetSpeed share two static sample fields under the class lock, so each speed reading covers
 * the time since the previous reading or reset.
 */
package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.SystemClock;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * The player's small helpers: the A/B test switches, number parsing with defaults, the bundle's
 * source type, the current carousel channel, the download speed shown while loading.
 */
public class AbTestUtils {
    private static final String TAG = "Player/AbTestUtils";
    /**
     * Name of the preference file that holds the last carousel channel's id, name and sid.
     */
    private static final String CAROUSEL_PREF = "player_carousel_channel";
    /**
     * Received-byte total and elapsed-realtime of the last sample. Both are 0 until resetNetSpeed
     * or getNetSpeed runs, so a first reading without a reset spans from 0 bytes at time 0.
     */
    private static long speedBytes;
    private static long speedTime;

    // ---- A/B tests and switches

    public static String getAbTest(IVideo video) {
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getABTest();
    }

    /** Adaptive bit stream: the user's auto switch setting. */
    public static boolean isAbsEnabled() {
        return PlayerSettings.isAutoSkipEnabled();
    }

    public static boolean isAbsAbTestEnabled() {
        return isAbsEnabled();
    }

    public static boolean isPluginSerializeEnabled() {
        IConfigProvider config = PlayerSdk.getInstance().getConfigProvider();
        // A missing config provider counts as disabled.
        return config != null && config.getBoolean("enable_plugin_update_serial");
    }

    /** A pushed cookie counts when it is there. */
    public static boolean isValid(String authCookie) {
        return !StringUtils.isEmpty(authCookie);
    }

    public static void updateSdkVersion(PlayerConfig profile, String version) {
        LogUtils.i(TAG, "player sdk version: ", version);
    }

    // ---- parsing

    public static long parseLong(String value, long defaultValue) {
        // Every parse helper below forwards to StringUtils.parse with the default unchanged; the
        // overloads differ only in long or int type.
        return StringUtils.parse(value, defaultValue);
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        return StringUtils.parse(value, defaultValue);
    }

    public static long valueOrDefault(String value, long defaultValue) {
        return StringUtils.parse(value, defaultValue);
    }

    public static int valueOrDefault(String value, int defaultValue) {
        return StringUtils.parse(value, defaultValue);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return StringUtils.parse(value, defaultValue);
    }

    public static int getIntOrDefault(String value, int defaultValue) {
        return StringUtils.parse(value, defaultValue);
    }

    /** One value of a query string (k=v&k=v, values url-encoded); "" when absent. */
    public static String getCommonParam(String query, String key) {
        // A null or empty query gives "" without splitting.
        if (!StringUtils.isEmpty(query)) {
            // Splits on & only. A pair without =, or with an empty key, is skipped, and the first
            // matching key wins; for example "a=1&b=x%20y" with key b gives "x y".
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                // key must be non-null, because equals is called on it.
                if (eq > 0 && key.equals(pair.substring(0, eq))) {
                    try {
                        return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Returns the raw encoded value if UTF-8 decoding is unavailable.
                        return pair.substring(eq + 1);
                    }
                }
            }
        }
        return "";
    }

    /** The startup ad of the bundle's "startup_ad_json": its id and duration (s). */
    public static AdItem parseAdItem(Map<String, Object> startupAdMap) {
        AdItem item = new AdItem();
        // startupAdMap must be non-null. A missing key gives 0, and values are read through
        // toString, so both 15 and "15" parse to 15.
        Object id = startupAdMap.get("adId");
        Object duration = startupAdMap.get("duration");
        item.setId(id != null ? StringUtils.parse(id.toString(), 0) : 0);
        item.setDuration(duration != null ? StringUtils.parse(duration.toString(), 0) : 0);
        return item;
    }

    // ---- bundle

    public static SourceType getSourceType(Bundle bundle) {
        // A missing key gives null; a value that is not a SourceType throws ClassCastException.
        // bundle must be non-null.
        return (SourceType) bundle.getSerializable("videoType");
    }

    public static SourceType parseSourceType(Bundle bundle) {
        return getSourceType(bundle);
    }

    public static SourceType getAbTestParam(Bundle bundle) {
        return getSourceType(bundle);
    }

    // ---- log forms

    public static String albumToString(Album album) {
        return DataUtils.albumToString(album);
    }

    public static String describe(Album album) {
        return DataUtils.albumToString(album);
    }

    public static String describeAlbum(Album album) {
        return DataUtils.albumToString(album);
    }

    // ---- launcher, carousel channel, speed

    public static String getLauncherParam(Context context) {
        return PingBackUtils.getLauncherPackageName(context);
    }

    public static String getLauncher(Context context) {
        return PingBackUtils.getLauncherPackageName(context);
    }

    /** Keeps the carousel channel last watched; FetchCurrentChannelJob starts from it. */
    public static void saveCarouselHistory(Context context, String channelId, String channelName, String channelSid) {
        // Each save opens a fresh AppPreference on the same file; the getters below return "" for
        // a field that was never saved.
        AppPreference pref = new AppPreference(context, CAROUSEL_PREF);
        pref.save("id", channelId);
        pref.save("name", channelName);
        pref.save("sid", channelSid);
    }

    public static String getCurrentChannelId(Context context) {
        return new AppPreference(context, CAROUSEL_PREF).get("id", "");
    }

    public static String getCurrentChannelName(Context context) {
        return new AppPreference(context, CAROUSEL_PREF).get("name", "");
    }

    public static String getCurrentChannelSid(Context context) {
        return new AppPreference(context, CAROUSEL_PREF).get("sid", "");
    }

    /** Starts a new speed sample. */
    public static synchronized void resetNetSpeed() {
        // Sets the starting point for the next getNetSpeed. A device without counters stores
        // UNSUPPORTED here, which getNetSpeed then reports as -1.
        speedBytes = TrafficStats.getTotalRxBytes();
        speedTime = SystemClock.elapsedRealtime();
    }

    /** Bytes per second received since the last call (or reset); -1 when the device can't tell. */
    public static synchronized long getNetSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        // If either sample is UNSUPPORTED, returns -1 and leaves the stored sample unchanged.
        if (bytes == TrafficStats.UNSUPPORTED || speedBytes == TrafficStats.UNSUPPORTED) {
            return -1;
        }
        // Scales from milliseconds to seconds; for example 500000 bytes over 2000 ms gives 250000.
        // An equal or earlier time gives 0 instead of dividing by zero.
        long speed = now > speedTime ? (bytes - speedBytes) * 1000 / (now - speedTime) : 0;
        speedBytes = bytes;
        speedTime = now;
        // A byte total below the stored sample would give a negative result, which is clamped to
        // 0; the stored sample still moves forward.
        return Math.max(speed, 0);
    }
}
