package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.albumdetail.utils.AlbumTextHelper;
import com.norlelor.video.app.player.ui.overlay.panels.PlayerErrorPanel;
import com.norlelor.video.app.player.utils.PlayerPanelHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoReplayEvent;

import java.lang.ref.WeakReference;

/**
 * Error overlay, tag key 32. It builds one PlayerErrorPanel on the first error and reuses it. The
 * panel is hidden when the video changes or is replayed.
 */
@OverlayTag(key = 32, priority = 0)
public class ErrorPanelOverlay extends Overlay {
    private EventReceiver<OnScreenModeChangeEvent> screenModeReceiver;
    private EventReceiver<OnVideoChangedEvent> videoChangedReceiver;
    private EventReceiver<OnVideoReplayEvent> videoReplayReceiver;
    /**
     * The context is held weakly. If it has been collected, showError logs and returns without
     * building the panel.
     */
    private final WeakReference<Context> contextRef;
    private PlayerErrorPanel errorPanel;
    private final SourceType sourceType;

    public ErrorPanelOverlay(OverlayContext overlayContext, Context context, SourceType sourceType) {
        super(overlayContext);
        this.contextRef = new WeakReference<>(context);
        this.sourceType = sourceType;
        overlayContext.register(this);
    }

    private void showError(IErrorHandler.ErrorType errorType, String errorMessage) {
        LogUtils.w("ErrorPanelOverlay", "showError ", errorType, " message: ", errorMessage);
        // The panel and all three receivers are created together only once, so receivers are never
        // registered twice. A failure on a null context leaves errorPanel null, so the next call
        // tries again.
        if (errorPanel == null) {
            Context context = this.contextRef.get();
            if (context == null) {
                LogUtils.w("ErrorPanelOverlay", "showError failed, for context is null");
                return;
            }

            errorPanel = new PlayerErrorPanel(context);
            registerScreenModeReceiver();
            registerVideoChangedReceiver();
            registerVideoReplayReceiver();
        }
        showErrorPanel(errorType, errorMessage);
    }

    private void showErrorPanel(IErrorHandler.ErrorType errorType, String errorMessage) {
        View errorView = errorPanel.getView();
        // The view is attached only while it has no parent, so repeated errors reuse the same
        // attached view. The two -1 values are MATCH_PARENT width and height.
        if (errorView.getParent() == null) {
            LogUtils.d("ErrorPanelOverlay", "add errorView to mPlayerView");
            ViewGroup rootView = this.context.getRootView();

            // If the root is missing, the panel object still exists but is neither attached nor
            // shown. A later call retries the attach.
            if (rootView == null) {
                LogUtils.w("ErrorPanelOverlay", "showErrorPanel failed for rootView is null");
                return;
            }
            rootView.addView(errorView, -1, -1);
        }
        PlayerErrorPanel.PlayerErrorPanelInfo panelInfo;
        PlayerErrorPanel.PanelStyle panelStyle;
        // Carousel sources take precedence over VIP. Only a BLOCK error on a carousel source falls
        // through, and then to the generic error style, not the VIP style.
        if (this.sourceType == SourceType.CAROUSEL && errorType != IErrorHandler.ErrorType.BLOCK) {
            panelInfo = PlayerPanelHelper.getCarouselInfo();
            panelStyle = PlayerPanelHelper.getCarouselStyle();
        } else if (errorType == IErrorHandler.ErrorType.VIP) {
            panelInfo = PlayerPanelHelper.getVipInfo(errorMessage);
            panelStyle = PlayerPanelHelper.getVipStyle();
        } else {
            panelInfo = PlayerPanelHelper.getErrorInfo(AlbumTextHelper.formatPlayerErrorMessage(errorMessage));
            panelStyle = PlayerPanelHelper.getErrorStyle();
        }
        errorPanel.showPanel(panelStyle, panelInfo);
    }

    private void registerScreenModeReceiver() {
        this.screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
            public void onReceive(OnScreenModeChangeEvent event) {
                if (errorPanel != null) {
                    errorPanel.setScreenMode(event.getMode(), event.getZoomRatio());
                }
            }
        };
        this.context.registerStickyReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver);
    }

    private void registerVideoChangedReceiver() {
        videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {
            public void onReceive(OnVideoChangedEvent event) {
                hide();
            }
        };
        this.context.registerReceiver(OnVideoChangedEvent.class, videoChangedReceiver);
    }

    private void registerVideoReplayReceiver() {
        videoReplayReceiver = new EventReceiver<OnVideoReplayEvent>() {
            public void onReceive(OnVideoReplayEvent event) {
                hide();
            }
        };
        this.context.registerReceiver(OnVideoReplayEvent.class, videoReplayReceiver);
    }

    @Override
    protected void doShow(int param, Bundle info) {
        // An unknown param maps to null, and nothing is shown. For a known type, info must not be
        // null.
        IErrorHandler.ErrorType errorType = IErrorHandler.ErrorType.getErrorType(param);
        LogUtils.i("ErrorPanelOverlay", "onShow ", errorType, " ", info);
        if (errorType != null) {
            showError(errorType, info.getString("error_message"));
        }
    }

    @Override
    protected void doHide(int param) {
        // A hide before any error has been shown is a no-op.
        if (errorPanel != null) {
            errorPanel.hide();
        }
    }

    @Override
    public boolean isNeedClear() {
        return false;
    }
}
