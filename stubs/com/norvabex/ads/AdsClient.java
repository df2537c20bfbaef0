package com.norvabex.ads;

import android.content.Context;
import android.util.Log;

import com.norvabex.ads.constants.AdCard;
import com.norvabex.ads.constants.AdEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's client (outside this project). It reaches no ad server: a request
 * gets a result id whose slots are the ones given to the stand-in for that channel through
 * giveAds, so by default there are no ads. Ad events and pingbacks are only logged.
 */
public class AdsClient {
    private static final String TAG = "AdsClient(stand-in)";
    private static final String SDK_VERSION = "stand-in";

    private final Map<Integer, List<CupidAdSlot>> slotsByResult = new HashMap<Integer, List<CupidAdSlot>>();
    private final Map<Integer, List<CupidAdSlot>> givenSlotsByChannel = new HashMap<Integer, List<CupidAdSlot>>();
    private final Map<Integer, List<CupidAd>> adsBySlot = new HashMap<Integer, List<CupidAd>>();
    private int lastResultId;

    public AdsClient(String deviceId, String appVersion, String macAddress, String uuid) {
        Log.d(TAG, "created for app " + appVersion);
    }

    public static void initialise(Context context, boolean isMainProcess) {
        Log.d(TAG, "initialise");
    }

    public static void SwitchCupidLog(boolean enable) {
    }

    public static void setTvDomain(String domain) {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * The ads that later requests of the channel answer with (channel 0 the home banners, 1 the
     * boot screen, 2 the giant screen).
     */
    public synchronized void giveAds(int channel, CupidAdSlot slot, List<CupidAd> ads) {
        List<CupidAdSlot> slots = givenSlotsByChannel.get(channel);
        if (slots == null) {
            slots = new ArrayList<CupidAdSlot>();
            givenSlotsByChannel.put(channel, slots);
        }
        slots.add(slot);
        adsBySlot.put(slot.getSlotId(), new ArrayList<CupidAd>(ads));
    }

    public void setSdkStatus(Map<String, Object> status) {
    }

    public void requestAd(int channel, Map<String, Object> context, IAdsDataCallback callback) {
        int resultId = newResult(channel);
        if (callback != null) {
            callback.callbackResultId(resultId);
        }
    }

    /**
     * The mobile server's ad data is not read: the result holds the ads given for channel 0.
     */
    public int onRequestMobileServerSucceededWithAdData(String adData, String extra, String playerId) {
        return newResult(0);
    }

    public void onRequestMobileServerFailed() {
        Log.d(TAG, "mobile server request failed");
    }

    public synchronized List<CupidAdSlot> getSlotSchedules(int resultId) {
        List<CupidAdSlot> slots = slotsByResult.get(resultId);
        return slots != null ? new ArrayList<CupidAdSlot>(slots) : new ArrayList<CupidAdSlot>();
    }

    public synchronized List<CupidAdSlot> getSlotsByType(int channel) {
        List<CupidAdSlot> slots = givenSlotsByChannel.get(channel);
        return slots != null ? new ArrayList<CupidAdSlot>(slots) : new ArrayList<CupidAdSlot>();
    }

    public synchronized List<CupidAd> getAdSchedules(int slotId) {
        List<CupidAd> ads = adsBySlot.get(slotId);
        return ads != null ? new ArrayList<CupidAd>(ads) : new ArrayList<CupidAd>();
    }

    /**
     * The creative maps of the result's ads.
     */
    public synchronized List<Map<String, String>> getBootScreenCreatives(int resultId) {
        List<Map<String, String>> creatives = new ArrayList<Map<String, String>>();
        for (CupidAdSlot slot : getSlotSchedules(resultId)) {
            for (CupidAd ad : getAdSchedules(slot.getSlotId())) {
                Map<String, String> creative = new HashMap<String, String>();
                if (ad.getCreativeObject() != null) {
                    for (Map.Entry<String, Object> entry : ad.getCreativeObject().entrySet()) {
                        creative.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                creatives.add(creative);
            }
        }
        return creatives;
    }

    public List<Map<String, String>> getBackupCreatives(int resultId) {
        return Collections.emptyList();
    }

    /**
     * No ad config comes without an ad server.
     */
    public Map<String, Object> getCupidConfig(int resultId) {
        return null;
    }

    public void onAdEvent(int adId, AdEvent event, Map<String, Object> properties) {
        Log.d(TAG, "ad " + adId + " event " + event);
    }

    public void onAdError(int adId, int errorCode, Map<String, Object> properties) {
        Log.d(TAG, "ad " + adId + " error " + errorCode);
    }

    public void onAdStarted(int adId) {
        Log.d(TAG, "ad " + adId + " started");
    }

    public void onAdClicked(int adId) {
        Log.d(TAG, "ad " + adId + " clicked");
    }

    public void updateAdProgress(int adId, int progressMillis) {
    }

    public void onAdCardShowWithProperties(int pageCount, AdCard card, Map<String, Object> properties) {
        Log.d(TAG, "ad card " + card + " shown on page " + pageCount);
    }

    public void notifyBootScreenRelativeScene(int scene) {
        Log.d(TAG, "boot screen scene " + scene);
    }

    public void onCreativeDownloadFinished(String creativeId, String url, int adType) {
        Log.d(TAG, "creative " + creativeId + " cached");
    }

    public void sendAdPingBacks() {
    }

    public void flushCupidPingback() {
    }

    private synchronized int newResult(int channel) {
        lastResultId++;
        slotsByResult.put(lastResultId, getSlotsByType(channel));
        return lastResultId;
    }
}
