package com.norlelor.video.app.epg.uikit.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.app.epg.ads.cache.AdCacheProxy;
import com.norlelor.video.app.epg.giantad.GiantScreenAdManager;
import com.norlelor.video.app.epg.giantad.GiantScreenAdModel;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.adcache.AdCacheManager;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.uikit2.contract.GiantScreenAdContract;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;
import com.norvabex.ads.constants.AdEvent;
import com.norvabex.ads.constants.EventProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Card item for the giant-screen ad. It hands playback to a video or image delegate, chosen in
 * initAd, and reports impression, click, progress, stop and close events to the ad SDK for the
 * model's adId.
 */
public class GiantScreenAdItem extends Item implements IActivityLifeCycle, GiantScreenAdContract.AdPresenter {
    private static final String TAG = "GiantScreenAdItem";

    // Shared across instances so the impression is reported once until the flags are reset
    public static boolean impressionPending = true;

    private GiantScreenAdModel adModel;
    private GiantScreenAdContract.AdViewListener adDelegate;
    private GiantScreenAdContract.AdView adCallback;
    private Context context;
    private boolean paused = false;
    private boolean stopped = false;
    private boolean adShown = false;
    private boolean enabled = true;
    public static boolean sessionFlag = true;

    private boolean removed = false;

    private final AnimCompleteListener animCompleteListener = new AnimCompleteListener();
    private final ShowFrameListener frameListener = new ShowFrameListener();

    @Override
    public int getType() {
        return 2028;
    }

    @Override
    public boolean initAd(Context context, GiantScreenAdContract.AdView view) {
        this.adModel = GiantScreenAdManager.getInstance().getAdModel();
        // No model means nothing to show. The card is still removed, but sendAdEvent drops the
        // close event because adModel is null, and context and adCallback stay unset, so
        // isBindSuccess stays false.
        if (adModel == null) {
            removeGiantCard(false);
            return false;
        }
        this.context = context;
        this.adCallback = view;
        // Copied onto the model so that getPlayPosition can return the ad's resume point.
        this.adModel.resumeTime = adModel.ad.getResumeTime();
        LogUtils.i(TAG, "init giant ad = ", adModel, ",", adModel.isAdVideo() ? "video" : "image", ",", getAdDuration(), ",", getShowDrawable(), ",", getShowBitmap(), ",", getJumpType());
        LogUtils.i(TAG, "resumeTime=", adModel.resumeTime);

        if (adModel.isAdVideo()) {
            adDelegate = new GiantScreenVideoAdItem(adModel, adCallback, this.context, this);
        } else {
            adDelegate = new GiantScreenImageAdItem(adModel, adCallback, this.context, this);
        }
        return true;
    }

    public void switchToImageMode() {
        LogUtils.i(TAG, "change to image mode.");
        // Replaces the delegate before completing play, so onPlayCompleted runs on the image
        // delegate, not the previous one.
        adDelegate = new GiantScreenImageAdItem(adModel, adCallback, context, this);
        adDelegate.onPlayCompleted();
        adCallback.changeToImageMode();
    }

    @Override
    public int getAdDuration() {
        return adModel.duration;
    }

    @Override
    public int getPlayPosition() {
        return adModel.resumeTime;
    }

    public Bitmap getShowBitmap() {
        return adModel.showBitmap;
    }

    @Override
    public Bitmap getCoverImage() {
        return adModel.lastFrameBitmap;
    }

    public String getTvUrl() {
        return adModel.gTvUrl;
    }

    @Override
    public String getAdTitle() {
        return adModel.title;
    }

    @Override
    public String getJumpUrl() {
        return adModel.ad.getDspName();
    }

    public boolean isMute() {
        return "true".equalsIgnoreCase(adModel.isMute);
    }

    public GiantScreenAdContract.JumpType getJumpType() {
        return adModel.jumpModel == null || adModel.jumpModel.mJumpType == null ? GiantScreenAdContract.JumpType.NONE : adModel.jumpModel.mJumpType;
    }

    @Override
    public boolean isAdAttached() {
        return getJumpType() != GiantScreenAdContract.JumpType.NONE;
    }

    @Override
    public void onViewFocus(View view, boolean hasFocus) {
        adDelegate.onViewFocusChange(view, hasFocus);
    }

    @Override
    public boolean isCoverShowing() {
        return adModel.needAdBadge;
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        LogUtils.i(TAG, "activity resume");
        this.paused = false;
        this.stopped = false;
        sendStartMsg();
    }

    @Override
    public void onActivityPause() {
        LogUtils.i(TAG, "activity pause");
        this.paused = true;

        if (isItemVisible()) {
            sendStopMsg(false);
        }
    }

    @Override
    public void onActivityStop() {
        LogUtils.i(TAG, "activity stop");
        this.stopped = true;
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        LogUtils.i(TAG, "key event = ", event);
        // Only ACTION_DOWN is handled. The delegate sees every down key first.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adDelegate != null) {
                adDelegate.onKeyEvent(event);
            }
            // BACK, ESCAPE, DPAD_DOWN and DPAD_RIGHT close the card and consume the key. This is
            // the only path that returns true.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                removeGiantCard(false);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (!isAdAttached()) {
                    adDelegate.onPlayStarted();
                    QToast.makeTextAndShow(this.context, ResourceUtil.getStr(R.string.giant_ad_no_jump_tips), 3500);
                } else {
                    this.setEnabled(false);
                    LogUtils.i(TAG, "send to ad sdk click.");
                    sendAdEvent(AdEvent.AD_EVENT_CLICK);
                    adDelegate.onViewClick(null);
                }
            }
        }
        return false;
    }

    @Override
    public void startCountDown() {
        LogUtils.i(TAG, "onShow");
        sendStartMsg();
    }

    public void addPreview(boolean enter) {
        if (adDelegate != null) {
            LogUtils.i(TAG, "add preview");
            adDelegate.onPlayStateChange(enter);
        }
    }

    @Override
    public void stopCountDown() {
        LogUtils.i(TAG, "onBind");
        registerDataBus();
    }

    @Override
    public void clearAd() {
        LogUtils.i(TAG, "onUnBind");
        unregisterDataBus();
        sendStopMsg(true);
    }

    @Override
    public void showImageAd() {
        LogUtils.i(TAG, "onDetachedFromWindow");
        sendStopMsg(false);
    }

    /**
     * Runs only after initAd has bound the item. Clearing adShown lets the next sendStartMsg play
     * again.
     */
    public synchronized void sendStopMsg(boolean isBind) {
        LogUtils.i(TAG, "sendStopMsg");
        if (isBindSuccess()) {
            this.adShown = false;
            addPreview(isBind);
            playHugeAdInvisible();
        }
    }

    /**
     * Reached from resume, startCountDown and the start bus message. adShown keeps repeated calls
     * from restarting playback, and the preview is entered even while the item is invisible.
     */
    public void sendStartMsg() {
        LogUtils.i(TAG, "sendStartMsg", ", onBindSuccess=", isBindSuccess(), ", isItemVisible=", isItemVisible(), ", mIsAdShow=", adShown, ", interceptOldGinatStart=", NewGiantAdSaver.getInstance().exitReported);

        if (!isBindSuccess() || adShown) {
            return;
        }
        addPreview(true);
        if (!isItemVisible()) {
            return;
        }
        // Playback starts only while exitReported is false. adShown is set only when playback
        // really starts.
        if (!NewGiantAdSaver.getInstance().exitReported) {
            this.adShown = true;
            playHugeAdVisible();
        }
    }

    @Override
    public void reportAdShow() {
        removeGiantCard(true);
    }

    @Override
    public void onTimeChanged(int currentTime) {
        // Only the video delegate reports progress. The SDK gets currentTime * 1000, so 7 is sent
        // as 7000.
        if (adDelegate instanceof GiantScreenVideoAdItem) {
            LogUtils.i(TAG, "send to ad sdk play progress. = ", currentTime);
            AdsClientUtils.getInstance().updateAdProgress(adModel.adId, currentTime * 1000);
        }
    }

    public synchronized void playHugeAdVisible() {
        LogUtils.i(TAG, "play huge ad visible");

        if (adDelegate == null) {
            return;
        }
        // impressionPending is static, so the impression goes out once across all instances until
        // resetFlags sets it back to true.
        if (impressionPending) {
            Map<String, Object> params = new HashMap();

            // Values are strings: cache state "1" or "0", no delayed impression, and a render type
            // taken from the delegate.
            params.put(EventProperty.KEY_CACHE_CREATIVE.value(), isAdCached() ? "1" : "0");
            params.put(EventProperty.KEY_DELAY_IMPRESSION.value(), "0");
            params.put(EventProperty.KEY_REAL_RENDER_TYPE.value(), adDelegate.isInteractive() ? "video" : "image");
            LogUtils.i(TAG, "send to ad sdk first expression.");
            sendAdEvent(AdEvent.AD_EVENT_IMPRESSION, params);
            impressionPending = false;

            NewGiantAdSaver.getInstance().isLoaded = true;
        }
        adDelegate.onPlayCompleted();
    }

    private boolean isAdCached() {
        boolean isCached = false;
        if (this.adModel != null) {
            AdCacheManager manager = AdCacheProxy.getInstance();
            IAdCacheManager.AdCacheTaskInfo task = new IAdCacheManager.AdCacheTaskInfo();
            task.setUrl(this.adModel.gTvUrl);
            task.setAdCacheType(4);
            isCached = manager.isCached(task);
            LogUtils.i(TAG, this.adModel.gTvUrl, " hasCached? ", isCached);
        }
        return isCached;
    }

    public synchronized void playHugeAdInvisible() {
        LogUtils.i(TAG, "play huge ad invisible");
        if (adDelegate != null)
            adDelegate.onDestroyed();
    }

    /**
     * True only after initAd has found a model and stored context and view.
     */
    public boolean isBindSuccess() {
        return context != null && adCallback != null;
    }

    public boolean isItemVisible() {
        boolean visible = isVisible(true);
        LogUtils.i(TAG, "is visible = ", visible);
        return visible;
    }

    private void registerDataBus() {
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
        ExtendDataBus.getInstance().register("show_oldgiant_start", animCompleteListener);
        ExtendDataBus.getInstance().register("show_oldgiant_frame", frameListener);
    }

    private void unregisterDataBus() {
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
        ExtendDataBus.getInstance().unRegister("show_oldgiant_start", animCompleteListener);
        ExtendDataBus.getInstance().unRegister("show_oldgiant_frame", frameListener);
    }

    public Drawable getShowDrawable() {
        return getShowBitmap() != null ? new BitmapDrawable(getShowBitmap()) : null;
    }

    /**
     * isOffLine true reports STOP, false reports CLOSE. The event is sent even when the card has
     * no page to be removed from.
     */
    public void removeGiantCard(boolean isOffLine) {
        LogUtils.i(TAG, "remove giant card");

        if (isOffLine) {
            LogUtils.i(TAG, "send to ad sdk play complete.");
            sendAdEvent(AdEvent.AD_EVENT_STOP);
        } else {
            LogUtils.i(TAG, "send to ad sdk when close.");
            sendAdEvent(AdEvent.AD_EVENT_CLOSE);
        }

        Page page = this.getParent().getParent();
        if (page != null) {
            this.removed = true;
            // Playback is stopped before resetFlags and card removal, so the delegate is torn down
            // while the item is still bound.
            this.sendStopMsg(false);
            resetFlags();
            page.removeCard(this.getParent(), true);

            NewGiantAdSaver.getInstance().onOldGiantShowDone();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void resetFlags() {
        // These are static fields, so this reset applies to every instance. paused and stopped are
        // set true so the removed item reads as inactive.
        this.impressionPending = true;
        this.sessionFlag = true;
        this.paused = true;
        this.stopped = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @SubscribeOnType(sticky = true)
    private final class AnimCompleteListener implements IDataBus.DataChangeListener<String> {

        @Override
        public void onChanged(String s) {
            LogUtils.i(TAG, "start show anim complete");
            sendStartMsg();
        }
    }

    private final class ShowFrameListener implements IDataBus.DataChangeListener<String> {

        @Override
        public void onChanged(String s) {
            LogUtils.i(TAG, "start show frame");
            if (adDelegate != null) {
                adDelegate.onAdClick();
            }
        }
    }

    /**
     * Both overloads drop the event when no model is set, which covers before initAd and after a
     * failed initAd.
     */
    public void sendAdEvent(AdEvent event, Map<String, Object> params) {
        if (adModel != null) {
            AdsClientUtils.getInstance().onAdEvent(adModel.adId, event, params);
        }
    }

    public void sendAdEvent(AdEvent event) {
        if (adModel != null) {
            AdsClientUtils.getInstance().onAdEvent(adModel.adId, event, null);
        }
    }
}
