package com.norlelor.sdk.ext.player;

import android.util.Log;

/**
 * Collects the player's ad pingbacks (an ad was shown, clicked, skipped, ...) and naming ad
 * requests and hands them to the ads SDK's sender / requester the host set
 * ({@link #setAdPingbackSender(AdPingbackSender)}, {@link #setNamingAdRequester(NamingAdRequester)});
 * without one they are only logged.
 */
public final class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    /** Sends ad pingbacks somewhere (the ads SDK). */
    public interface AdPingbackSender {
        /**
         * adType: the kind of ad (or of event), adId: the ad's id (or a value of the event), url:
         * the ad's url (or a text), type: which pingback (the callers use 1 to 5 and 100).
         */
        void sendAdPingback(int adType, int adId, String url, int type);
    }

    /** Asks the ads SDK for a naming (title sponsor) ad of a type. */
    public interface NamingAdRequester {
        void requestNamingAd(int type);
    }

    private volatile AdPingbackSender mSender;
    private volatile NamingAdRequester mNamingAdRequester;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setAdPingbackSender(AdPingbackSender sender) {
        mSender = sender;
    }

    public void setNamingAdRequester(NamingAdRequester requester) {
        mNamingAdRequester = requester;
    }

    /** Asks for a naming ad of type (nothing happens without a requester). */
    public void requestNamingAd(int type) {
        NamingAdRequester r = mNamingAdRequester;
        if (r != null) {
            r.requestNamingAd(type);
        } else {
            Log.d(TAG, "naming ad requested, type=" + type + " (no requester)");
        }
    }

    public void sendAdPingback(int adType, int adId, String url, int type) {
        AdPingbackSender s = mSender;
        if (s != null) {
            s.sendAdPingback(adType, adId, url, type);
        } else {
            Log.d(TAG, "ad pingback type=" + type + " adType=" + adType + " adId=" + adId + " url=" + url);
        }
    }
}
