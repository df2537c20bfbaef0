/*
 * Singleton whose pingback and naming-ad calls only write debug lines to logcat. Nothing is sent,
 * stored or returned, so callers get no success or failure signal.
 */
package com.norlelor.sdk.ext.player;

import android.util.Log;

/**
 * The player's ad pingbacks (an ad was shown, clicked, skipped, ...) and naming ad requests. The
 * ads SDK they are meant for is not part of this build, so they are logged.
 */
public final class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Asks for a naming (title sponsor) ad of type. */
    public void requestNamingAd(int type) {
        // The type is used only in the log line.
        Log.d(TAG, "naming ad requested, type=" + type);
    }

    /**
     * adType: the kind of ad (or of event), adId: the ad's id (or a value of the event), url: the
     * ad's url (or a text), type: which pingback (the callers use 1 to 5 and 100).
     */
    public void sendAdPingback(int adType, int adId, String url, int type) {
        // All four values are logged as given; a null url prints as "null".
        Log.d(TAG, "ad pingback type=" + type + " adType=" + adType + " adId=" + adId + " url=" + url);
    }
}
