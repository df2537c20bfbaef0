package com.norlelor.video.player.ui.naming;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.player.ui.AdEventListener;
import com.norlelor.video.player.ui.ad.AdHelper;
import com.norlelor.video.player.ui.ad.AdImageLoadListener;
import com.norlelor.video.player.ui.ad.AdImageLoader;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Naming ad content: loads the ad image and prepares the ad data.
 */
public class NamingAdContent {
    private Context context;
    private String logTag;

    private String imageUrl;
    private AdHelper urlResolver;
    private AdImageLoader imageLoader;

    private NamingAdPanel panel;

    private ReadyListener readyListener;
    private AdEventListener eventListener;

    private int adId;
    private int adType;
    private String adText;
    private boolean loadFailed;

    public NamingAdContent(Context context) {
        this.context = context;
        urlResolver = new AdHelper(context);
        imageLoader = new AdImageLoader();
        imageLoader.setImgLoadListener(loadCallback);
        panel = new NamingAdPanel(context);
        logTag = "Player/NamingAdContent" + this.hashCode();
    }

    public void setStyle(NamingAdStyle style){
        panel.setStyle(style);
    }

    /**
     * Results whose key differs from the current adId are dropped. This way a late result for an
     * earlier ad, or one arriving after clear sets adId to -1, is never shown.
     */
    AdImageLoadListener loadCallback = new AdImageLoadListener() {
        @Override
        public void onImageLoaded(String url, Bitmap bitmap, int type, int key) {
            LogUtils.d(logTag, "onSuccess() code=" + key + ", hashcode" + adId);
            if (bitmap != null && !StringUtil.isAllEmpty(url)) {
                if (key == adId) {
                    // Handed to the handler so that the panel update and onReady run on the
                    // handler's thread.
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    if (eventListener != null && !StringUtil.isAllEmpty(imageUrl)) {
                        eventListener.onStatus(-1, adId, imageUrl);
                    }
                }
            }
            // Reset on every success callback, including results dropped above.
            loadFailed = false;
        }

        @Override
        public void onGifLoaded(String url, GifDrawable gifDrawable, int key) {
            LogUtils.d(logTag, "onSuccess() code=" + key + ", hashcode" + adId);
            if (gifDrawable != null && !StringUtil.isAllEmpty(url)) {
                if (key == adId) {
                    Message msg = Message.obtain();
                    msg.what = 22;
                    msg.obj = gifDrawable;
                    handler.sendMessage(msg);
                    if (eventListener != null && !StringUtil.isAllEmpty(imageUrl)) {
                        eventListener.onStatus(-1, adId, imageUrl);
                    }
                }
            }
            loadFailed = false;
        }

        @Override
        public void onImageFailure(Exception exception, int type, int key, String url) {
            if (eventListener != null && !StringUtil.isAllEmpty(imageUrl)) {
                eventListener.onProgress(-1, adId, imageUrl);
            }
            // The controller reads this to choose between reloading and asking the fetcher.
            loadFailed = true;
        }
    };

    /**
     * Bound to the looper of the thread that constructs this content, which must have one. Message
     * 11 carries a Bitmap and 22 a GifDrawable.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(logTag, "handleMessage:" + msg.what);
            switch (msg.what) {
            case 11:
                Bitmap bitmap = (Bitmap) msg.obj;
                if (panel != null && context != null) {
                    panel.setAdDrawable(new BitmapDrawable(context.getResources(), bitmap));
                    if (readyListener != null) {
                        readyListener.onReady(adType);
                    }
                }
                break;
            case 22:
                Drawable gifDrawable = (Drawable) msg.obj;
                if (panel != null) {
                    panel.setAdDrawable(gifDrawable);
                    if (readyListener != null) {
                        readyListener.onReady(adType);
                    }
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * An empty url loads nothing and keeps the previous imageUrl. A resource type other than 1 or
     * 2 sends no request, but onNotice still fires. adId must be set before this call.
     */
    public void startLoad(String imageUrl) {
        LogUtils.d(logTag, "startLoad url:" + imageUrl);
        loadFailed = false;
        if (!StringUtil.isAllEmpty(imageUrl)) {
            this.imageUrl = imageUrl;

            int type = urlResolver.getResourceType(imageUrl);
            LogUtils.d(logTag, "startLoadUrl type" + type);
            // 2: gif resource, 1: picture resource
            if (type == 2) {
                imageLoader.loadGif(imageUrl, adId);
            } else if (type == 1) {
                imageLoader.loadImage(imageUrl, adId);
            }
            if (eventListener != null && !StringUtil.isAllEmpty(imageUrl)) {
                eventListener.onNotice(-1, adId, imageUrl);
            }
        }
    }

    public void setAdText(String text) {
        adText = text;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    /**
     * adId -1 makes pending loader results be ignored until setAdId is called.
     */
    public void clear() {
        adText = null;
        if (panel != null) {
            panel.clear8();
        }
        adId = -1;
        imageUrl = null;
        loadFailed = false;
    }

    /**
     * Null until an image has arrived and a style is set.
     */
    public NamingAdData getPreparedAd3() {
        RelativeLayout adView = null;
        NamingAdData adData = null;

        LogUtils.d(logTag, "getPreparedAd()");
        if (panel != null) {
            adView = panel.getPreparedAd2();
            if (adView != null) {
                adData = new NamingAdData().setAdView(adView).setAdTxt(adText).setAdID(adId).setAdType(adType);
            }
        }
        return adData;
    }

    public void setShowTag(boolean need) {
        if (panel != null) {
            panel.setShowTag(need);
        }
    }

    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    public void setAdType2(int type) {
        adType = type;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * Retries the last url. After clear the url is null, so nothing is loaded.
     */
    public void reLoad2() {
        LogUtils.d(logTag, "reLoad()");
        startLoad(imageUrl);
    }

}
