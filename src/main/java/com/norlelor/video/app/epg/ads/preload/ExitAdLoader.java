/*
 * load asks the ads client for the exit ad; its callback moves parsing to a background task, which
 * picks the first ad of the first slot, fills an ExitAppAdModel, builds the QR bitmap if the
 * creative has a QR URL, and then loads the ad image. Every outcome ends in postResult, which
 * delivers exactly one listener call on the main thread: loaded, failed or, through getAdDisplay,
 * skipped.
 */
package com.norlelor.video.app.epg.ads.preload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.ads.model.ExitAppAdModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.utils.QRUtils;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.CupidAd;
import com.norvabex.ads.CupidAdSlot;
import com.norvabex.ads.IAdsDataCallback;

import java.util.List;
import java.util.Map;

/**
 * Requests the exit-dialog ad from the ads client, loads its image (and its QR code, when the ad
 * carries one) and reports the result to its listener on the main thread.
 */
public class ExitAdLoader {
    private static final String TAG = "ads/ExitAdLoader";
    /** ad request type of the exit dialog (1 is the start screen, 2 the giant ad) */
    private static final int AD_TYPE_EXIT = 3;
    /**
     * Width and height, in pixels, of the generated QR bitmap.
     */
    private static final int QR_SIZE = 240;

    public interface Listener {
        void onAdLoaded(ExitAppAdModel adModel, Bitmap bitmap);

        void onAdFailed();

        void onAdDismissed();

        void onAdSkipped();
    }

    /**
     * What the dialog shows while the start-up ad preload is still running: the exit ad is
     * skipped rather than requested alongside it.
     */
    public interface AdDisplay {
        void show();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdsClient adsClient = AdsClientUtils.getInstance();
    /**
     * Read only when a result is delivered, so a listener set after load but before the post runs
     * still gets the result; with none the result is dropped.
     */
    private Listener listener;

    private final AdDisplay adDisplay = new AdDisplay() {
        @Override
        public void show() {
            LogUtils.i(TAG, "preload running, skip exit ad");
            // The skipped flag makes the listener receive onAdSkipped instead of a failure.
            postResult(null, null, true);
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AdDisplay getAdDisplay() {
        return adDisplay;
    }

    public void load() {
        try {
            adsClient.requestAd(AD_TYPE_EXIT, null, new IAdsDataCallback() {
                @Override
                public void callbackResultId(final int resultId) {
                    // Parsing, QR generation and the image request run off the callback's thread.
                    GalaTask.runBackground(new Runnable() {
                        @Override
                        public void run() {
                            parseAd(resultId);
                        }
                    });
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "request exit ad failed, ", e);
            // Only a failure thrown by requestAd itself is caught here; the listener gets
            // onAdFailed.
            postResult(null, null, false);
        }
    }

    private void parseAd(int resultId) {
        CupidAd ad = null;
        // A result id of 0 or less means there is nothing to read, and the no-ad path below runs.
        if (resultId > 0) {
            List<CupidAdSlot> slots = adsClient.getSlotSchedules(resultId);
            // Only the first slot and its first ad are ever used.
            if (!ListUtils.isEmpty(slots) && slots.get(0) != null) {
                List<CupidAd> ads = adsClient.getAdSchedules(slots.get(0).getSlotId());
                if (!ListUtils.isEmpty(ads)) {
                    ad = ads.get(0);
                }
            }
        }
        Map<String, Object> creative = ad != null ? ad.getCreativeObject() : null;
        Object imageUrl = creative != null ? creative.get("imgUrl") : null;
        // A missing or empty imgUrl counts as no ad: ping-backs are still sent and the listener
        // gets onAdFailed.
        if (ad == null || imageUrl == null || StringUtils.isEmpty(imageUrl.toString())) {
            LogUtils.i(TAG, "no exit ad, resultId = ", resultId);
            adsClient.sendAdPingBacks();
            postResult(null, null, false);
            return;
        }
        final ExitAppAdModel model = new ExitAppAdModel();
        model.setAdId(ad.getAdId());
        model.setAdType("Exit");
        GetInterfaceTools.getIAdProcessingUtils().parseAdRawData(ad, model);
        Object qrUrl = creative.get("qrUrl");
        if (qrUrl != null && !StringUtils.isEmpty(qrUrl.toString())) {
            model.setShowQr(true);
            // The QR bitmap is made before the image request, so a loaded model already carries
            // it.
            model.setQrBitmap(QRUtils.createQRImage(qrUrl.toString(), QR_SIZE, QR_SIZE));
            // A missing qrTitle or qrDesc key yields "" instead of the text "null" that
            // String.valueOf would give.
            model.setmQrTitle(String.valueOf(creative.get("qrTitle") == null ? "" : creative.get("qrTitle")));
            model.setmQrDesc(String.valueOf(creative.get("qrDesc") == null ? "" : creative.get("qrDesc")));
        }
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(imageUrl.toString()), (Activity) null, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                postResult(model, bitmap, false);
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                LogUtils.w(TAG, "exit ad image failed, ", e);
                // An image failure discards the filled model, and the listener gets onAdFailed.
                postResult(null, null, false);
            }
        });
    }

    private void postResult(final ExitAppAdModel model, final Bitmap bitmap, final boolean skipped) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (skipped) {
                    listener.onAdSkipped();
                } else if (model == null || bitmap == null) {
                    listener.onAdFailed();
                } else {
                    listener.onAdLoaded(model, bitmap);
                }
            }
        });
    }
}
