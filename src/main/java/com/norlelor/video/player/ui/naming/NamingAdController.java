package com.norlelor.video.player.ui.naming;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.AdEventListener;
import com.norlelor.video.player.ui.StateCallback;
import com.norlelor.video.player.ui.UiConstants;
import com.gitvfoxconn.video.R;

/**
 * Controller of naming ad
 * <p>It loads the ad contents and provides their data to the player.
 */
public class NamingAdController {
    private Context context;

    private NamingAdContent contentFirst;
    private NamingAdContent contentSecond;
    private NamingAdContent contentThird;

    private INamingAdDataProvider dataProvider;
    private AdItem adItem;
    private StateCallback adFetcher;

    public NamingAdController(Context context) {
        this.context = context;
    }

    /**
     * Turns content load events into ad pingbacks. Code 1 is sent when a load starts, 2 when an
     * image arrives and 5 when it fails.
     */
    AdEventListener eventListener = new AdEventListener() {

        @Override
        public void onStatus(int src, int adId, String url) {
            AdManager.getInstance().sendAdPingback(src, adId, url, 2);
        }

        @Override
        public void onProgress(int src, int adId, String url) {
            LogUtils.d(TAG, "onAdError()");
            AdManager.getInstance().sendAdPingback(src, adId, url, 5);
        }

        @Override
        public void onNotice(int src, int adId, String url) {
            AdManager.getInstance().sendAdPingback(src, adId, url, 1);
        }

        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onEvent(int src, int adId, String msg, Bundle data) {
        }

        @Override
        public void onEvent(int src, int adId, String msg) {

        }

        @Override
        public void onAdEvent(int src, int adId, String msg) {

        }
    };

    /**
     * Pushes the type 3 ad to the provider once its image has arrived. Only contentThird registers
     * this listener. Nothing is pushed until requestNamingAd has stored a provider.
     */
    private ReadyListener readyListener = new ReadyListener() {

        @Override
        public void onReady(int type) {
            LogUtils.d(TAG, "onReady() type=" + type);
            if (dataProvider == null) {
                return;
            }
            switch (type) {
                case 3:
                    if (contentThird != null) {
                        NamingAdData data = getAdData2(type);
                        dataProvider.setAdData(type, data);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Template 23 fills the first and second contents (types 1 and 2) from the same item. Template
     * 25 fills the third (type 3). Any other template only stores the item. adItem must not be
     * null.
     */
    public void setAd(AdItem adItem) {
        LogUtils.d(TAG, "setAd:" + adItem);
        this.adItem = adItem;
        if (adItem.getTemplateType() == AdTypes.AdTemplateType.DEFINITION_SWITCHING) {
            int adType = 1;

            // Contents are created once and reused, and only their per-ad state is reset below.
            if (contentFirst == null) {
                contentFirst = NamingAdFactory.getInstance().createContent(context);
                contentFirst.setAdType2(adType);
                contentFirst.setEventListener(eventListener);
            }
            NamingAdStyle style = new NamingAdStyle();
            style.setBackgroundColor(Color.parseColor("#99000000"))
                 .setTextSize(dimensionPixels(R.dimen.dimen_10dp))
                 .setTagWidth(dimensionPixels(R.dimen.dimen_33dp))
                 .setTagHeight(dimensionPixels(R.dimen.dimen_16dp));
            // clear() also drops the panel style, so the new style must be set after it, not
            // before.
            contentFirst.clear();
            contentFirst.setStyle(style);
            contentFirst.setShowTag(adItem.isNeedAdBadge());
            contentFirst.setAdId(this.adItem.getId());
            // The load request is tagged with the current adId, so setAdId must come first. Loader
            // results with another code are ignored.
            contentFirst.startLoad(adItem.getImageUrl());
            contentFirst.setAdText(this.adItem.getEndTipContent());

            adType = 2;
            if (contentSecond == null) {
                contentSecond = NamingAdFactory.getInstance().createContent(context);
                contentSecond.setAdType2(adType);
            }
            style = new NamingAdStyle();
            style.setBackgroundColor(Color.parseColor("#99000000"))
                 .setTextSize(dimensionPixels(R.dimen.dimen_10dp))
                 .setTagWidth(dimensionPixels(R.dimen.dimen_33dp))
                 .setTagHeight(dimensionPixels(R.dimen.dimen_16dp));
            contentSecond.clear();
            contentSecond.setStyle(style);
            contentSecond.setShowTag(adItem.isNeedAdBadge());
            contentSecond.setAdId(this.adItem.getId());
            contentSecond.startLoad(adItem.getImageUrl());
            contentSecond.setAdText(this.adItem.getEndTipContent());

        } else if (adItem.getTemplateType() == AdTypes.AdTemplateType.SELECTION_BANNER) {
            int adType = 3;

            if (contentThird == null) {
                contentThird = NamingAdFactory.getInstance().createContent(context);
                contentThird.setEventListener(eventListener);
                contentThird.setAdType2(adType);
                // Only this content reports readiness. Types 1 and 2 are read only when requested.
                contentThird.setReadyListener(readyListener);
            }
            NamingAdStyle style = new NamingAdStyle();
            style.setBackgroundColor(Color.parseColor("#99000000"))
                 .setTextSize(dimensionPixels(R.dimen.dimen_10dp))
                 .setTagWidth(dimensionPixels(R.dimen.dimen_33dp))
                 .setTagHeight(dimensionPixels(R.dimen.dimen_16dp))
                 .setFitCenter(true);
            contentThird.clear();
            contentThird.setStyle(style);
            contentThird.setShowTag(adItem.isNeedAdBadge());
            contentThird.setAdId(this.adItem.getId());
            contentThird.startLoad(adItem.getImageUrl());
        }
    }

    private static final String TAG = "Player/NamingAdController";

    public int dimensionPixels(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Returns null when the content was never created or its image has not arrived yet.
     */
    public NamingAdData getAdData2(int type) {
        switch (type) {
        case 1:
            if (contentFirst != null) {
                return contentFirst.getPreparedAd3();
            }
            break;

        case 2:
            if (contentSecond != null) {
                return contentSecond.getPreparedAd3();
            }
            break;

        case 3:
            if (contentThird != null) {
                return contentThird.getPreparedAd3();
            }
            break;

        default:
            break;
        }
        LogUtils.d(TAG, "getAdData() type:" + type + "is null");
        return null;
    }

    /**
     * Resets all contents but keeps the objects, the provider and the fetcher for reuse.
     */
    public void clearAd() {
        LogUtils.d(TAG, "clearAd()");
        if (contentFirst != null) {
            contentFirst.clear();
        }
        if (contentSecond != null) {
            contentSecond.clear();
        }
        if (contentThird != null) {
            contentThird.clear();
        }
    }

    /**
     * Types 1 and 2 deliver whatever is ready, which may be null. For type 3, missing data either
     * reloads a failed image, with delivery later through readyListener, or notifies adFetcher.
     * adFetcher must have been set before that happens.
     */
    public void requestNamingAd(int type, INamingAdDataProvider dataProvider) {
        LogUtils.d(TAG, "requestNamingAd() mEpisodeContent = " + contentThird);
        NamingAdData data;
        // Kept so that a later onReady can push type 3 data to it.
        this.dataProvider = dataProvider;
        switch (type) {
        case 1:
            if (contentFirst != null) {
                data = contentFirst.getPreparedAd3();
                this.dataProvider.setAdData(type, data);
            }
            break;

        case 2:
            if (contentSecond != null) {
                data = contentSecond.getPreparedAd3();
                this.dataProvider.setAdData(type, data);
            }
            break;

        case 3:
            if (contentThird == null) {
                adFetcher.onChanged(UiConstants.mode);
            } else if (contentThird != null && getAdData2(type) == null) {
                // A failed load is retried instead of asking the fetcher again.
                if (contentThird.isLoadFailed()) {
                    contentThird.reLoad2();
                } else {
                    adFetcher.onChanged(UiConstants.mode);
                }
            } else {
                NamingAdData data1 = getAdData2(type);
                this.dataProvider.setAdData(type, data1);
            }
            break;

        default:
            break;
        }
    }

    public void setAdFetcher(StateCallback adFetcher) {
        LogUtils.d(TAG, "setAdFetcher()");
        this.adFetcher = adFetcher;
    }
}
