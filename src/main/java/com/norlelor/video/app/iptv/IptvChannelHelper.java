package com.norlelor.video.app.iptv;

import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Channel;

import java.util.List;

/**
 * Default IPTV hooks; every method returns a fixed value, passes its argument through or does nothing.
 */
public class IptvChannelHelper {

    public static boolean isShowChannelLogo() {
        return false;
    }

    /**
     * Returns true, unlike the other fixed flags in this class.
     */
    public static boolean isChannelEnabled() {
        return true;
    }

    public static boolean isVipOnly() {
        return false;
    }

    /**
     * Returns the same list instance rather than a filtered copy; a null list comes back as null.
     */
    public static List<Channel> filterChannels(List<Channel> channels) {
        return channels;
    }

    public static boolean isSearchEnabled() {
        return false;
    }

    /**
     * Does nothing; the view keeps its current style.
     */
    public static void setTitleStyle(TextView titleView) {
    }

    public static boolean isCompact() {
        return false;
    }

    /**
     * Returns 0 for both states, and 0 as a color int is fully transparent.
     */
    public static int getColorForState(boolean isVip) {
        return 0;
    }

    public static boolean isAutoPlay() {
        return false;
    }

    public static int getRetryCount() {
        return 0;
    }

    public static boolean isTimeoutEnabled() {
        return false;
    }

    public static boolean isDebugMode() {
        return false;
    }

    /**
     * Returns defaultValue unchanged, so the caller's default always decides the result.
     */
    public static boolean resolveFlag(boolean defaultValue) {
        return defaultValue;
    }

    public static boolean isLiveStream() {
        return false;
    }

    public static boolean isUpdatePending() {
        return false;
    }

    public static boolean isOffline() {
        return false;
    }

    /**
     * Does nothing; the image view is left as it is.
     */
    public static void setPosterImage(ImageView imageView) {
    }
}
