/*
 * Behaves as AbsErrorStrategy except that no key is ever consumed.
 */
package com.norlelor.video.app.player.controller.error;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.video.app.player.listener.ScreenModeListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackDialogController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.share.player.framework.IConfigProvider;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * Error handling while the player is a window in its page: the page keeps the keys, so none is
 * taken here; the error shows on the window's panel.
 */
public class WindowedErrorStrategy extends AbsErrorStrategy {

    public WindowedErrorStrategy(OverlayContext overlayContext, Context context, SourceType sourceType,
                                 FeedbackDialogController feedbackController, IErrorHandler errorHandler,
                                 ScreenModeListener screenModeListener, IConfigProvider configProvider) {
        super(overlayContext, context, sourceType, feedbackController, errorHandler, screenModeListener, configProvider);
    }

    /**
     * Always false, even with a panel up, so OK and Enter reach the page and key presses never
     * call release(); the click action runs only when release() is called directly.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }
}
