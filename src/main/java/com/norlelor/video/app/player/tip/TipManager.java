package com.norlelor.video.app.player.tip;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.listener.ScreenModeLayoutListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.TipHandler;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shows queued tips one at a time through handler messages. processing stays true from triggerShow
 * until a hide finds nothing left to show. The remembered persistent tip is queued again whenever
 * the queue runs empty.
 */
public class TipManager implements ScreenModeLayoutListener {
    private static final String TAG = "Player/Lib/Tip/TipManager";
    private WeakReference<TipHandler> listenerRef = null;
    private boolean middleAdShowing = false;
    private boolean blocked = false;
    private boolean processing = false;
    private final TipsHandler handler = new TipsHandler(this);
    private final Queue<TipInfo> tipQueue = new ConcurrentLinkedQueue<>();
    private TipInfo persistentTip = null;
    private int position;
    private ScreenMode screenMode;

    public void setScreenMode(ScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public void sendTip(TipInfo tipInfo) {
        LogUtils.d(TAG, "sendTip(" + tipInfo + ")");
        // A force-show tip drops everything queued and any pending show, then shows even while
        // another tip is processing.
        if (tipInfo.getType().isDismissible()) {
            this.tipQueue.clear();
            cancelShowMessage();
        }
        this.tipQueue.offer(tipInfo);
        // A newer persistent tip replaces the older one. It is shown again after other tips
        // finish.
        if (tipInfo.getType().isSupportPersistent()) {
            this.persistentTip = tipInfo;
        }
        // A tip that is not force-shown is only queued while another is processing. It is shown
        // when the current tip hides.
        boolean shouldTrigger = shouldTrigger(tipInfo.getType().isDismissible());
        LogUtils.d(TAG, "shouldTrigger=", Boolean.valueOf(shouldTrigger), " ", tipInfo);
        if (shouldTrigger) {
            triggerShow();
        }
    }

    public void clear() {
        LogUtils.d(TAG, "clear");
        // Unlike release, this also resets the middle-ad and blocked flags.
        this.handler.removeCallbacksAndMessages(null);
        this.tipQueue.clear();
        this.middleAdShowing = false;
        this.persistentTip = null;
        this.blocked = false;
        handleHide();
    }

    public void removeTip() {
        LogUtils.d(TAG, "remove() mPersistentTip=" + this.persistentTip);
        // A persistent tip of type 329 survives this call. Any other persistent tip, or one with a
        // null type, is dropped and hidden.
        if (this.persistentTip == null || this.persistentTip.getType() == null || this.persistentTip.getType().getLevel() != 329) {
            this.persistentTip = null;
            handleHide();
        }
    }

    public void removePersistentTip(int tipType, boolean isTipShowing) {
        LogUtils.d(TAG, "removePersistent() mPersistentTip=" + this.persistentTip);
        // Only a persistent tip whose id matches is dropped. It is hidden only if the caller
        // reports it as showing.
        if (this.persistentTip != null && this.persistentTip.getType() != null && this.persistentTip.getType().getLevel() == tipType) {
            this.persistentTip = null;
            if (isTipShowing) {
                handleHide();
            }
        }
    }

    public void release() {
        LogUtils.d(TAG, "release()");
        this.persistentTip = null;
        this.tipQueue.clear();
        handleHide();
        this.handler.removeCallbacksAndMessages(null);
    }

    public boolean isShown() {
        LogUtils.d(TAG, "isShown() mIsTipsProcessing=" + this.processing);
        return this.processing;
    }

    public void setListener(TipHandler tipListener) {
        this.listenerRef = new WeakReference<>(tipListener);
    }

    public void setPosition(int i) {
        this.position = i;
    }

    private boolean shouldTrigger(boolean force) {
        LogUtils.d(TAG, "shouldTrigger isProcessing:" + this.processing + ", support: " + force);
        return !this.processing || force;
    }

    private void cancelShowMessage() {
        this.handler.removeMessages(1);
    }

    private void triggerShow() {
        LogUtils.d(TAG, "triggerShow()");
        this.processing = true;
        // The show runs later on the handler's thread, not inline.
        this.handler.sendEmptyMessage(1);
    }

    private void triggerHide() {
        LogUtils.d(TAG, "triggerHide()");
        // Removing the pending hide first keeps at most one hide queued.
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(2);
    }

    private void triggerHideDelay(long delayMillis) {
        LogUtils.d(TAG, "triggerHideDelay(" + delayMillis + ")");
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessageDelayed(2, delayMillis);
    }

    /**
     * Durations are in seconds. Integer.MAX_VALUE is kept, and any other value becomes 5. Type 343
     * gets 8 and sets blocked until clear(). After that, listed types no longer get 8 and fall
     * back to 5.
     */
    private void applyDisplayRules(TipInfo tipInfo) {
        int tipType = tipInfo.getType().getLevel();
        if (tipInfo.getDuration() != Integer.MAX_VALUE) {
            tipInfo.setDuration(5);
        }
        if (tipType == 343) {
            tipInfo.setDuration(8);
            this.blocked = true;
        }
        if (!this.blocked && TipSendHelper.tipTypes.contains(tipType)) {
            tipInfo.setDuration(8);
        }
    }

    // Message 1 shows the next queued tip, message 2 hides the current one.
    private static class TipsHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep the manager alive. Messages that
         * arrive after it is collected are dropped.
         */
        private final WeakReference<TipManager> manager;

        TipsHandler(TipManager tipManager) {
            this.manager = new WeakReference<>(tipManager);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TipManager.TAG, "TipsHandler.handleMessage(" + msg + ")");
            TipManager tipManager = this.manager.get();
            if (tipManager != null) {
                switch (msg.what) {
                    case 1:
                        tipManager.handleShow();
                        return;
                    case 2:
                        tipManager.handleHide();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private void handleShow() {
        LogUtils.d(TAG, "handleShow: is queue empty:" + this.tipQueue.isEmpty() + " mTipQueue=" + this.tipQueue);
        // setListener must be called before the first show, because listenerRef is dereferenced
        // here without a null check.
        TipHandler tipHandler = this.listenerRef.get();
        if (tipHandler == null) {
            LogUtils.w(TAG, "handleShow: listener is null");
            return;
        }
        if (!this.tipQueue.isEmpty()) {
            TipInfo tip = this.tipQueue.poll();
            if (tip != null) {
                // Display rules apply only when position is 100.
                if (this.position == 100) {
                    applyDisplayRules(tip);
                }
                long duration = tip.getDuration();
                tipHandler.handleTip(tip);
                if (!tip.getType().isSupportPersistent()) {
                    // A duration of 5 hides after 5000 ms. The product is a long, so
                    // Integer.MAX_VALUE becomes 2147483647000 ms without overflow.
                    triggerHideDelay(duration * 1000);
                    return;
                } else {
                    // A persistent tip cancels any pending hide, so it stays up.
                    this.handler.removeMessages(2);
                    return;
                }
            }
            return;
        }
        triggerHide();
    }

    private void handleHide() {
        LogUtils.d(TAG, "handleHide: is queue empty:" + this.tipQueue.isEmpty());
        this.handler.removeMessages(2);
        if (this.listenerRef != null) {
            TipHandler tipHandler = this.listenerRef.get();
            if (tipHandler == null) {
                LogUtils.w(TAG, "handleHide: listener is null");
                return;
            }
            if (!this.tipQueue.isEmpty()) {
                triggerShow();
                return;
            }
            // With the queue empty, the persistent tip is queued again. During a middle ad it is
            // held back until the ad ends.
            if (this.tipQueue.isEmpty() && this.persistentTip != null) {
                LogUtils.w(TAG, "handleHide: mPersistentTip=" + this.persistentTip);
                if (this.middleAdShowing) {
                    LogUtils.w(TAG, "handleHide: mIsMiddleAdShow=" + this.middleAdShowing);
                    return;
                }
                this.tipQueue.offer(this.persistentTip);
                triggerShow();
                return;
            }
            hideEmptyQueue(tipHandler);
        }
    }

    private void hideEmptyQueue(TipHandler tipHandler) {
        // The tip view is reset only when nothing is queued. processing is cleared either way.
        if (this.tipQueue.isEmpty()) {
            LogUtils.w(TAG, "handleHide: hide only queue is empty ");
            tipHandler.reset();
        }
        this.processing = false;
    }

    @Override
    public void onScreenModeLayoutChanged(ScreenMode screenMode, ViewGroup.LayoutParams layoutParams, float scale) {
        LogUtils.d(TAG, "onScreenModeChanged mode=", screenMode, ", mPersistentTip=", this.persistentTip);
        if (this.listenerRef != null) {
            TipHandler tipHandler = this.listenerRef.get();
            this.screenMode = screenMode;
            if (tipHandler == null) {
                LogUtils.w(TAG, "onScreenModeChanged: listener is null");
            } else if (ScreenMode.FULLSCREEN == screenMode) {
                if (!this.middleAdShowing && this.persistentTip != null) {
                    this.handler.removeMessages(2);
                    LogUtils.d(TAG, "onScreenModeChanged tip:" + this.persistentTip);
                    tipHandler.handleTip(this.persistentTip);
                }
            } else {
                LogUtils.w(TAG, "onScreenModeChanged: mode=" + screenMode);
                this.processing = false;
            }
        }
    }

    public void onBitStreamChanged(BitStream newStreamInfo) {
        LogUtils.d(TAG, "OnBitStreamChanged mPersistentTip=" + this.persistentTip);
        TipHandler tipHandler = this.listenerRef.get();
        if (tipHandler == null) {
            LogUtils.w(TAG, "onScreenModeChanged: listener is null");
        } else if (ScreenMode.FULLSCREEN == this.screenMode && this.persistentTip != null && !isShown()) {
            LogUtils.d(TAG, "OnBitStreamChanged tip:" + this.persistentTip);
            tipHandler.handleTip(this.persistentTip);
        }
    }

    /**
     * Only ad type 2 is tracked. The flag is cleared for every type, after the persistent tip is
     * shown again.
     */
    public void onMiddleAdEnd(int adType) {
        if (adType == 2) {
            showPersistentTip();
        }
        this.middleAdShowing = false;
    }

    public void onMiddleAdStart(int adType) {
        if (adType == 2) {
            this.processing = false;
            this.middleAdShowing = true;
        }
    }

    private void showPersistentTip() {
        if (this.listenerRef == null) {
            LogUtils.w(TAG, "mListenerRef is null");
            return;
        }
        TipHandler tipHandler = this.listenerRef.get();
        if (tipHandler == null) {
            LogUtils.w(TAG, "showPersistentTip(): listener is null");
        } else if (ScreenMode.FULLSCREEN == this.screenMode && this.persistentTip != null) {
            LogUtils.d(TAG, "showPersistentTip() tip:" + this.persistentTip);
            tipHandler.handleTip(this.persistentTip);
        }
    }

    public void onAdInfo(int info, Object extra) {
        LogUtils.d(TAG, "onAdInfo(what=" + info + ", extra=" + extra + ")");
        // Info 302 clears both flags and shows the persistent tip again in fullscreen.
        if (info == 302) {
            this.processing = false;
            this.middleAdShowing = false;
            showPersistentTip();
        }
    }
}
