package com.norlelor.video.app.player.airecognize;

import android.content.Context;
import android.util.Log;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.multievent.MultiEventWrapper;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.player.feature.airecognize.AIRecognizeControllerGenerator;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * Builds the recognize controller for one player view during construction and owns the single
 * events transfer that the controller reports to.
 */
public class AIRecognizeGenerator {
    private AIRecognizeEventsTransfer eventsTransfer;
    private Context mContext;
    private OverlayContext mOverlayContext;
    private PlayParams mPlayParams;
    private GalaPlayerView mPlayerView;
    private PlayerEventDispatcher2 playerConfig;
    private final String tag = ("Player/airecognize/AIRecognizeGenerator@" + Integer.toHexString(hashCode()));
    private SpecialEventListener listener = null;
    private final AIRecognizeListenerRegistry listeners = new AIRecognizeListenerRegistry();

    public AIRecognizeGenerator(Context context, OverlayContext overlayContext, PlayParams playParams, GalaPlayerView playerView, PlayerEventDispatcher2 eventDispatcher, MultiEventWrapper multiEventWrapper, SpecialEventListener moduleEvent) {
        this.mContext = context;
        this.mOverlayContext = overlayContext;
        this.mPlayParams = playParams;
        this.mPlayerView = playerView;
        this.playerConfig = eventDispatcher;
        this.listener = moduleEvent;
        createAIRecognizeController(multiEventWrapper);
    }

    private void createAIRecognizeController(MultiEventWrapper wrapper) {
        Log.i(this.tag, "createAIRecognizeController()");
        // The transfer is created here as the adapter's RecognizeListener, so its receivers and
        // hooks are registered before the controller is created. The RecognizeController argument
        // is null.
        AIRecognizeAdapterImpl adapter = new AIRecognizeAdapterImpl(this.mOverlayContext, this.mPlayerView, null, new AIRecognizeConfig(), new AIRecognizeConditionChecker(this.mContext, this.mOverlayContext.getVideoProvider().getSourceType()), getEventsTransfer());
        AIRecognizeControllerGenerator.create(this.mPlayerView, adapter, PlayerViewController.getInstance());
    }

    /**
     * Created once. Later calls return the same instance, so its receivers and player hooks are
     * never registered twice.
     */
    private AIRecognizeEventsTransfer getEventsTransfer() {
        if (this.eventsTransfer == null) {
            this.eventsTransfer = new AIRecognizeEventsTransfer(this.mContext, this.mOverlayContext, this.playerConfig, this.mPlayParams);
            // The listener is set right after creation so a small-window switch requested by
            // toH5LotteryPage can reach it.
            this.eventsTransfer.setListener(this.listener);
            this.listeners.addListener(this.eventsTransfer);
        }
        return this.eventsTransfer;
    }

    class AIRecognizeListenerRegistry extends ListenerRegistry<Object> {
        AIRecognizeListenerRegistry() {
        }
    }
}
