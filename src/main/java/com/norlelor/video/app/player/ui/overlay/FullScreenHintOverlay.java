package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.player.ui.widget.AbsFullScreenHint;
import com.norlelor.video.app.player.ui.widget.FullScreenHint;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.FullScreenHintType;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoReplayEvent;

import java.lang.ref.WeakReference;

/**
 * Shows full-screen hints by type and dismisses any visible hint on error, stop, completion, video
 * change or replay.
 */
@OverlayTag(key = 33)
public class FullScreenHintOverlay extends Overlay {

    /**
     * Held weakly so the overlay does not keep the Context alive. If the Context is collected, the
     * hint cannot be created.
     */
    private final WeakReference<Context> contextRef;
    private volatile AbsFullScreenHint fullScreenHint;

    private EventReceiver<OnVideoChangedEvent> videoChangedReceiver;
    private EventReceiver<OnPlayerStateEvent> playerStateReceiver;
    private EventReceiver<OnVideoReplayEvent> videoReplayReceiver;

    public FullScreenHintOverlay(OverlayContext overlayContext, Context context) {
        super(overlayContext);
        contextRef = new WeakReference<>(context);
        overlayContext.register(this);
        initFullScreenHint();
    }

    private void initFullScreenHint() {
        Context context = contextRef.get();
        if (context != null) {
            // this.context is the inherited field. It is distinct from the local Context used to
            // build the hint view.
            fullScreenHint = new FullScreenHint(context, this.context.getRootView());
        } else {
            LogUtils.w("FullScreenHintOverlay", "initFullscreenHint failed for context is null");
        }

        // The receivers are registered even when the hint could not be created. Each one checks
        // for null before dismissing.
        registerPlayerStateReceiver();
        registerVideoChangedReceiver();
        registerVideoReplayReceiver();
    }

    private void registerPlayerStateReceiver() {
        playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
            @Override
            public void onReceive(OnPlayerStateEvent event) {
                switch (event.getState()) {
                    case ON_ERROR:
                    case ON_STOPPED:
                    case ON_COMPLETED:
                        if(fullScreenHint != null){
                            fullScreenHint.dismissHint(null);
                        }
                        break;
                }
            }
        };
        context.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
    }

    private void registerVideoChangedReceiver() {
        videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {
            @Override
            public void onReceive(OnVideoChangedEvent event) {
                if(fullScreenHint != null){
                    fullScreenHint.dismissHint(null);
                }
            }
        };
        context.registerReceiver(OnVideoChangedEvent.class, videoChangedReceiver);
    }

    private void registerVideoReplayReceiver() {
        videoReplayReceiver = new EventReceiver<OnVideoReplayEvent>() {
            @Override
            public void onReceive(OnVideoReplayEvent event) {
                if(fullScreenHint != null){
                    fullScreenHint.dismissHint(null);
                }
            }
        };
        context.registerReceiver(OnVideoReplayEvent.class, videoReplayReceiver);
    }

    @Override
    protected boolean isNeedShow2(int showType, Bundle data) {
        return super.isNeedShow2(showType, data);
    }

    @Override
    protected void doShow(int showType, Bundle data) {
        // Retries creation when the constructor could not build the hint.
        if (fullScreenHint == null) {
            initFullScreenHint();
        }

        if (fullScreenHint != null) {
            FullScreenHintType hintType = FullScreenHintType.getHintType(showType);
            // Show types with no matching FullScreenHintType are logged, and nothing is shown.
            if (hintType != null) {
                fullScreenHint.show(hintType);
            } else {
                LogUtils.e("FullScreenHintOverlay", new Object[]{"onShow(", Integer.valueOf(showType), ") failed, hintType is null"});
            }
        } else {
            LogUtils.w("FullScreenHintOverlay", new Object[]{"onShow(", Integer.valueOf(showType), ") failed, mFullScreenHint is null"});
        }
    }

    @Override
    protected void doHide(int hideType) {

    }

    @Override
    protected int getHideDelayTime() {
        return super.getHideDelayTime();
    }

    @Override
    protected IShowController.ViewStatus getCurrentState() {
        return super.getCurrentState();
    }

    @Override
    protected void onShowReady(int showType, Bundle data) {
        super.onShowReady(showType, data);
    }

    @Override
    public boolean isNeedClear() {
        // Always false, so this overlay is never marked for clearing.
        return false;
    }

}
