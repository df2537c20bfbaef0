package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.app.player.PlayerAdapterSettingActivity;
import com.norlelor.video.app.player.perftracker.PerfDebugOverlay;
import com.norlelor.video.app.player.utils.ControllerUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAudioStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnPreviewInfoEvent;
import com.norlelor.video.share.player.framework.event.OnVideoStreamListUpdatedEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feeds player, stream and ad events to the PerfDebugOverlay singleton for on-screen debug
 * display.
 */
public final class DebugFloatingOverlay {
    private EventReceiver<OnPlayerStateEvent> playerStateReceiver;
    private EventReceiver<OnVideoStreamListUpdatedEvent> videoStreamReceiver;
    private EventReceiver<OnAudioStreamListUpdatedEvent> audioStreamReceiver;
    private EventReceiver<OnPlayerInfoEvent> playerInfoReceiver;
    private EventReceiver<OnPreviewInfoEvent> previewReceiver;
    private EventReceiver<OnBitStreamChangedEvent> bitStreamChangedReceiver;
    private EventReceiver<OnBitStreamSelectedEvent> bitStreamSelectedReceiver;
    private final PerfDebugOverlay perfTracker;
    private final OverlayContext overlayContext;
    private VideoDataModel videoDataModel;

    public DebugFloatingOverlay(OverlayContext context) {
        this.overlayContext = context;
        this.perfTracker = PerfDebugOverlay.getInstance();
        // The shared tracker is initialised with this overlay's activity context before any
        // receiver can call it.
        this.perfTracker.init(this.overlayContext.getActivityContext());
        registerPlayerStateReceiver();
        registerVideoStreamReceiver();
        registerAudioStreamReceiver();
        registerBitStreamSelectedReceiver();
        registerPlayerInfoReceiver();
        registerPreviewReceiver();
        registerBitStreamChangedReceiver();
    }

    /**
     * Lazily fetched and cached; while the context returns null, every call asks again.
     */
    private VideoDataModel getVideoDataModel() {
        if (this.videoDataModel == null) {
            this.videoDataModel = this.overlayContext.getDataModel(VideoDataModel.class);
        }
        return this.videoDataModel;
    }

    /**
     * Each call sends a map with a single entry.
     */
    private void reportInfo(String key, String value) {
        Map<String, String> info = new HashMap<>();
        info.put(key, value);
        if (this.perfTracker != null) {
            this.perfTracker.setDebugInfo(info);
        }
    }

    /**
     * The stream list is only logged; the tracker gets the bit stream and tvId, and the overlay is
     * shown on every update.
     */
    private void updateVideoStream(List<VideoStream> streams, BitStream bitStream, String tvId) {
        LogUtils.d("DebugFloatingOverlay", "updateVideoStream(", bitStream, ", list ", streams, ")");
        if (this.perfTracker != null) {
            this.perfTracker.setBitStream(bitStream, tvId);
            this.perfTracker.show();
            if (PlayerAdapterSettingActivity.isAdaptationEnabled()) {
            }
        }
    }

    private String getPlayerMode2() {
        return this.overlayContext.getPlayerManager().getPlayerMode();
    }

    private void registerPlayerStateReceiver() {
        this.playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
            @Override
            public void onReceive(OnPlayerStateEvent event) {
                switch (event.getState()) {
                    // ON_AD_END returns and ON_STOPPED and ON_COMPLETED fall through to an empty
                    // default, so every case ends the handler the same way.
                    case ON_AD_STARTED:
                        if (DebugFloatingOverlay.this.perfTracker != null) {
                            DebugFloatingOverlay.this.perfTracker.showAd();
                        }
                        break;
                    case ON_AD_END:
                        if (DebugFloatingOverlay.this.perfTracker != null) {
                            DebugFloatingOverlay.this.perfTracker.hideAd();
                            return;
                        }
                        return;
                    case ON_STOPPED:
                    case ON_COMPLETED:
                        if (DebugFloatingOverlay.this.perfTracker != null) {
                            DebugFloatingOverlay.this.perfTracker.hide();
                            if (PlayerAdapterSettingActivity.isAdaptationEnabled()) {
                            }
                        }
                    default:
                }
            }
        };
        this.overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
    }

    private void registerVideoStreamReceiver() {
        this.videoStreamReceiver = new EventReceiver<OnVideoStreamListUpdatedEvent>() {
            @Override
            public void onReceive(OnVideoStreamListUpdatedEvent event) {
                IVideo video = event.getVideo();
                VideoDataModel vdm = DebugFloatingOverlay.this.getVideoDataModel();
                // The stream list update is forwarded only once a data model and a current bit
                // stream both exist.
                if (vdm != null) {
                    BitStream bitStream = vdm.getCurrentBitStream();
                    if (bitStream != null) {
                        DebugFloatingOverlay.this.reportInfo("player_mode", DebugFloatingOverlay.this.getPlayerMode2());
                        // The event's video must be non-null here, because its tvId is read
                        // without a check.
                        DebugFloatingOverlay.this.updateVideoStream(vdm.getAllVideoStreams(), bitStream, video.getTvId());
                    }
                }
            }
        };
        this.overlayContext.registerReceiver(OnVideoStreamListUpdatedEvent.class, this.videoStreamReceiver);
    }

    private void registerAudioStreamReceiver() {
        this.audioStreamReceiver = new EventReceiver<OnAudioStreamListUpdatedEvent>() {
            @Override
            public void onReceive(OnAudioStreamListUpdatedEvent event) {
                VideoDataModel vdm = DebugFloatingOverlay.this.getVideoDataModel();
                if (vdm != null && vdm.getCurrentBitStream() != null) {
                    // An audio list update only refreshes the player mode; the bit stream display
                    // is left as it is.
                    DebugFloatingOverlay.this.reportInfo("player_mode", DebugFloatingOverlay.this.getPlayerMode2());
                }
            }
        };
        this.overlayContext.registerReceiver(OnAudioStreamListUpdatedEvent.class, this.audioStreamReceiver);
    }

    private void registerBitStreamSelectedReceiver() {
        this.bitStreamSelectedReceiver = new EventReceiver<OnBitStreamSelectedEvent>() {
            @Override
            public void onReceive(OnBitStreamSelectedEvent event) {
                List<VideoStream> list = ControllerUtils.fetchBitStreams(DebugFloatingOverlay.this.getVideoDataModel());
                // Uses the bit stream carried by the event rather than the model's current one.
                DebugFloatingOverlay.this.updateVideoStream(list, event.getBitStream(), event.getVideo().getTvId());
                DebugFloatingOverlay.this.reportInfo("player_mode", DebugFloatingOverlay.this.getPlayerMode2());
            }
        };
        this.overlayContext.registerReceiver(OnBitStreamSelectedEvent.class, this.bitStreamSelectedReceiver);
    }

    private void registerPlayerInfoReceiver() {
        this.playerInfoReceiver = new EventReceiver<OnPlayerInfoEvent>() {
            @Override
            public void onReceive(OnPlayerInfoEvent event) {
                // The extra is cast to String, so a non-String extra for these codes throws
                // ClassCastException.
                if (event.getWhat() == 2710) {
                    DebugFloatingOverlay.this.reportInfo("extra_info", (String) event.getExtra());
                } else if (event.getWhat() == 2712) {
                    DebugFloatingOverlay.this.reportInfo("ad_cache_info", (String) event.getExtra());
                }
            }
        };
        this.overlayContext.registerReceiver(OnPlayerInfoEvent.class, this.playerInfoReceiver);
    }

    private void registerPreviewReceiver() {
        this.previewReceiver = new EventReceiver<OnPreviewInfoEvent>() {
            @Override
            public void onReceive(OnPreviewInfoEvent event) {
                VideoDataModel vdm = DebugFloatingOverlay.this.getVideoDataModel();
                // Only preview videos update the display; other preview events are ignored.
                if (vdm != null && event.getVideo().isPreview()) {
                    List<VideoStream> list = ControllerUtils.fetchBitStreams(vdm);
                    // Unlike the selected and changed events, the bit stream comes from the data
                    // model.
                    DebugFloatingOverlay.this.updateVideoStream(list, vdm.getCurrentBitStream(), event.getVideo().getTvId());
                    DebugFloatingOverlay.this.reportInfo("player_mode", DebugFloatingOverlay.this.getPlayerMode2());
                }
            }
        };
        this.overlayContext.registerReceiver(OnPreviewInfoEvent.class, this.previewReceiver);
    }

    private void registerBitStreamChangedReceiver() {
        this.bitStreamChangedReceiver = new EventReceiver<OnBitStreamChangedEvent>() {
            @Override
            public void onReceive(OnBitStreamChangedEvent event) {
                List<VideoStream> list = ControllerUtils.fetchBitStreams(DebugFloatingOverlay.this.getVideoDataModel());
                DebugFloatingOverlay.this.updateVideoStream(list, event.getBitStream(), event.getVideo().getTvId());
                DebugFloatingOverlay.this.reportInfo("player_mode", DebugFloatingOverlay.this.getPlayerMode2());
            }
        };
        this.overlayContext.registerReceiver(OnBitStreamChangedEvent.class, this.bitStreamChangedReceiver);
    }

    public void release() {
        // Hides before releasing so the tracker is not left visible after release.
        if (this.perfTracker != null) {
            this.perfTracker.hide();
            this.perfTracker.release();
        }
    }
}
