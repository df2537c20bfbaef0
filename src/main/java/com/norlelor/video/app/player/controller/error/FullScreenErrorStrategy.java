/*
 * Adds nothing to AbsErrorStrategy, so OK or Enter on a shown error is consumed, and its key-up
 * runs the recorded click action.
 */
package com.norlelor.video.app.player.controller.error;

import android.content.Context;

import com.norlelor.video.app.player.listener.ScreenModeListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackDialogController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.share.player.framework.IConfigProvider;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * Error handling while the player fills the screen: the panel has the focus, so OK on it is its
 * click (AbsErrorStrategy.handleKeyEvent).
 */
public class FullScreenErrorStrategy extends AbsErrorStrategy {

    /**
     * All arguments go to the base class unchanged; null is tolerated where the base checks for it
     * (overlay, context, error handler).
     */
    public FullScreenErrorStrategy(OverlayContext overlayContext, Context context, SourceType sourceType,
                                   FeedbackDialogController feedbackController, IErrorHandler errorHandler,
                                   ScreenModeListener screenModeListener, IConfigProvider configProvider) {
        super(overlayContext, context, sourceType, feedbackController, errorHandler, screenModeListener, configProvider);
    }
}
