package com.norlelor.video.app.albumdetail.ui.overlay.subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.pingback.DetailPingBackUtils;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.GuideManager;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.PopGuideProxy;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.CtrlButtonPanel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.DetailGuideTextView;
import com.norlelor.video.lib.share.common.widget.PopupHelper;
import com.norlelor.video.lib.share.data.focus.FocusCheckable;
import com.norlelor.video.lib.share.sdk.player.overlay.OverlayContext;

/**
 * Shows the interact guide popup on the given text view. The enabled flag means "a guide may be
 * requested". It is cleared once a guide is requested and set again by dismissGuide.
 */
public class FullButtonUtil extends BaseButtonUtil implements FocusCheckable {
    private final Context context;
    private CtrlButtonPanel.ButtonPanelListener listener;
    private PopGuideProxy guideProxy;
    private DetailGuideTextView textView;
    private boolean baseContentVisible = true;
    private boolean interactGuideShown = false;
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                FullButtonUtil.this.dismissGuide();
            }
        }
    };

    class InteractGuideShowListener implements PopupHelper.OnShowListener {
        final Album album;
        final FullButtonUtil owner;

        InteractGuideShowListener(FullButtonUtil owner, Album album) {
            this.owner = owner;
            this.album = album;
        }

        @Override
        public void onShow() {
            // hide the interact guide again after ten seconds
            this.owner.handler.sendEmptyMessageDelayed(1, 10000L);
            DetailPingBackUtils.sendInteractGuideShowPingback2(this.album);
            // Set only when the popup actually appears, not when it is requested.
            this.owner.interactGuideShown = true;
        }
    }

    @Override
    public boolean isFocusable() {
        return true;
    }

    public FullButtonUtil(OverlayContext overlayContext, DetailGuideTextView textView, CtrlButtonPanel.ButtonPanelListener listener, GuideManager guideManager) {
        this.context = overlayContext.getContext();
        this.textView = textView;
        // Registers this object for focus checks. isFocusable always answers true.
        this.textView.setFocusChoseListener(this);
        this.listener = listener;
        this.guideProxy = guideManager.createInteractGuide(textView);
        setEnabled(true);
    }

    /**
     * Dismisses the guide at once and re-enables requests, so a later
     * notifyBeforeInteractBlockShow can show the guide again. It runs whether or not a guide is
     * showing.
     */
    private void dismissGuide() {
        this.guideProxy.dismissAfter(0L);
        setEnabled(true);
        this.interactGuideShown = false;
    }

    public void onResume() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailFullButtonUtil", "onResume");
        }
    }

    public void onFinished() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailFullButtonUtil", "onFinished");
        }
        this.textView.stopAllAnimation();
        dismissGuide();
        // Runs after the dismiss so that no queued dismiss message is handled once the screen has
        // finished.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void notifyBaseContentVisible(boolean visible) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailFullButtonUtil", new Object[]{"notifyBaseContentVisible visible :", Boolean.valueOf(visible)});
        }
        this.baseContentVisible = visible;
        // Hiding the base content dismisses the guide. Making it visible again does not bring the
        // guide back.
        if (!visible) {
            dismissGuide();
        }
    }

    public void notifyBeforeInteractBlockShow(Album album) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailFullButtonUtil", "notifyBeforeInteractBlockShow");
        }
        // Requests the guide only when the base content is visible, no earlier request is pending
        // and no guide is showing. Disabling right away blocks duplicate requests until
        // dismissGuide.
        if (this.baseContentVisible && isEnabled() && !isGuideShowing()) {
            this.guideProxy.showInteractGuide(new InteractGuideShowListener(this, album));
            setEnabled(false);
        }
    }

    @Override
    public boolean isGuideShowing() {
        return this.guideProxy.isShowing();
    }

    public boolean isInteractGuideShown() {
        return this.interactGuideShown;
    }
}
