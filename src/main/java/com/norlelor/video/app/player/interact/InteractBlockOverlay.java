package com.norlelor.video.app.player.interact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.interact.ui.GuideViewVisibleListener;
import com.norlelor.video.player.feature.interact.ui.InteractBlockViewController;
import com.norlelor.video.player.feature.interact.ui.ViewVisibleListener;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockInfoEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPlayEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockShowEvent;
import com.norlelor.video.share.player.framework.event.OnInteractMediaPlayEvent;
import com.norlelor.video.share.player.framework.event.OnInteractSeekRangeUpdateEvent;
import com.norlelor.video.share.player.framework.event.OnInteractVideoCreateEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

import java.util.HashSet;

/**
 * Key 25 is the same id this class passes to PlayerViewController show and hide.
 */
@OverlayTag(key = 25, priority = 12)
public class InteractBlockOverlay extends Overlay {
    private final String TAG = "InteractBlockOverlay@" + Integer.toHexString(hashCode());
    private final Context activityContext;

    private IEventInput eventInput;
    private InteractBlockViewController blockController;
    /**
     * interactMode holds one of these codes: "1" for interactType 1 and "0" for interactType 0.
     * getRegion compares against the same literals.
     */
    private final String typeSingle = "1";
    private final String typeMulti = "0";

    private String interactMode;

    private boolean interactStarted;

    private boolean pausedByGuide = false;
    /**
     * Rate to restore when the block view hides in single mode. The view forces 100 while shown.
     */
    private int savedRate = 100;

    private ScreenMode screenMode;

    private boolean middleAdPlaying = false;
    public InteractBlockOverlay(OverlayContext context, IEventInput eventInput) {
        super(context);
        LogUtils.d(TAG, "create");
        this.activityContext = context.getActivityContext();
        this.eventInput = eventInput;
        context.register(this);

        // Sticky, so the current screen mode is delivered even if it was posted before
        // registration. blockShowReceiver depends on it.
        context.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        context.registerReceiver(OnInteractVideoCreateEvent.class, videoCreateReceiver);
        context.registerReceiver(OnInteractMediaPlayEvent.class, mediaPlayReceiver);
        context.registerReceiver(OnInteractBlockInfoEvent.class, blockInfoReceiver);
        context.registerReceiver(OnInteractBlockShowEvent.class, blockShowReceiver);
        context.registerReceiver(OnInteractBlockPlayEvent.class, blockPlayReceiver);
        context.registerReceiver(OnInteractSeekRangeUpdateEvent.class, seekRangeReceiver);
        context.registerReceiver(OnAdInfoEvent.class, adInfoReceiver);
        // Any player state event clears the mid-roll flag. setMiddleAdPlaying ignores the change
        // while no interaction is running.
        context.registerReceiver(OnPlayerStateEvent.class, new EventReceiver<OnPlayerStateEvent>() {
            @Override
            public void onReceive(OnPlayerStateEvent event) {
                setMiddleAdPlaying(false);
            }
        });
    }

    private final EventReceiver<OnInteractMediaPlayEvent> mediaPlayReceiver = new EventReceiver<OnInteractMediaPlayEvent>() {
        @Override
        public void onReceive(OnInteractMediaPlayEvent event) {
            LogUtils.d(TAG, "onReceive OnInteractMediaPlayEvent ", event.getState(),
                    ", video=", event.getVideo(), "interactType=", event.getInteractType());
            // Only type 1 changes the input event mode. On BEGIN it switches to interactive mode,
            // and on any other state it goes back to the mode for the source type. Type 0 leaves
            // the event mode alone.
            if (event.getInteractType() == 1) {
                if (event.getState() == NormalState.BEGIN) {
                    interactMode = typeSingle;
                    interactStarted = true;
                    createBlockView(context.getActivityContext(), context.getRootView());
                    if (eventInput != null) {
                        eventInput.setEventMode(IEventInput.EventMode.MODULE_INTERACT);
                    }
                } else {
                    // The controller is kept, so the next BEGIN reuses it through
                    // createBlockView's early return.
                    interactStarted = false;
                    if (eventInput != null) {
                        eventInput.setEventMode(DataUtils.getEventModeBySourceType(context.getVideoProvider().getSourceType()));
                    }
                }
            } else if (event.getInteractType() == 0) {
                LogUtils.d(TAG, "onReceive OnInteractMediaPlayEvent interactType=",
                        event.getInteractType(),
                        ", state=", event.getState());
                if (event.getState() == NormalState.BEGIN) {
                    interactStarted = true;
                    interactMode = typeMulti;
                    createBlockView(context.getActivityContext(), context.getRootView());
                } else {
                    interactStarted = false;

                }
            }
        }
    };

    private final EventReceiver<OnInteractSeekRangeUpdateEvent> seekRangeReceiver = new EventReceiver<OnInteractSeekRangeUpdateEvent>() {
        @Override
        public void onReceive(OnInteractSeekRangeUpdateEvent event) {
            LogUtils.d(TAG, "onReceive OnInteractSeekRangeUpdateEvent mIsInteractStarted = ", interactStarted);
            if (interactStarted && eventInput != null) {
                eventInput.onSeekRangeUpdate(event.getStartPosition(), event.getEndPosition(),
                        event.isEnableForward(), event.isEnableBackward());
            }
        }
    };

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            screenMode = event.getMode();
        }
    };

    /**
     * Builds the controller at most once. Later calls return at once, so the source type and
     * listeners always come from the first call.
     */
    private void createBlockView(Context context, ViewGroup parentView) {
        if (blockController != null) {
            LogUtils.d(TAG, "createInteractStorySelectionView not null");
            return;
        }

        this.blockController = new InteractBlockViewController(context, parentView, this.context.getVideoProvider().getSourceType());
        this.blockController.setOnButtonClickListener(new DataConsumer<InteractButtonInfo>() {
            @Override
            public void acceptData(InteractButtonInfo interactButtonInfo) {
                selectInteractButton(interactButtonInfo);
            }

            private void selectInteractButton(InteractButtonInfo buttonInfo) {
                InteractBlockOverlay.this.context.getPlayerManager().setInteractButtonSelected(buttonInfo);
            }
        });
        blockController.setViewVisibleListener(new ViewVisibleListener() {
            @Override
            public void onShown() {
                // In single mode, the current rate is saved and playback runs at 100 while the
                // block is shown. onHidden restores the saved rate.
                if (TextUtils.equals(interactMode, typeSingle)) {
                    savedRate = InteractBlockOverlay.this.context.getPlayerManager().getRate();
                    InteractBlockOverlay.this.context.getPlayerManager().setRate(100);
                }
            }

            @Override
            public void onHidden() {
                if (TextUtils.equals(interactMode, typeSingle)) {
                    InteractBlockOverlay.this.context.getPlayerManager().setRate(savedRate);
                }
            }
        });

        blockController.setGuideViewVisibleListener(new GuideViewVisibleListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG, "onGuideShow ");
                // Records whether the guide itself paused playback. Hiding the guide then resumes
                // only if this is true, so a video already paused stays paused.
                pausedByGuide = InteractBlockOverlay.this.context.getPlayerManager().isPlaying();
                if (pausedByGuide) {
                    InteractBlockOverlay.this.context.getPlayerManager().pause();
                }
            }

            @Override
            public void onHidden() {
                LogUtils.d(TAG, "onGuideHide ");
                if (pausedByGuide) {
                    InteractBlockOverlay.this.context.getPlayerManager().start();
                }
            }
        });
    }

    private final EventReceiver<OnInteractBlockInfoEvent> blockInfoReceiver = new EventReceiver<OnInteractBlockInfoEvent>() {
        @Override
        public void onReceive(OnInteractBlockInfoEvent event) {
            if (interactStarted && blockController != null) {
                blockController.setBlockInfo(event.getInteractBlockInfo());
            }
        }
    };
    
    private final EventReceiver<OnInteractBlockShowEvent> blockShowReceiver = new EventReceiver<OnInteractBlockShowEvent>() {
        @Override
        public void onReceive(OnInteractBlockShowEvent event) {
            LogUtils.e(TAG, "OnInteractBlockShowEvent mIsInteractStarted = ", interactStarted
                    , " mBlockViewController = ", blockController
                    , " mMiddleAdPlaying = ", middleAdPlaying);
            // Shown only in full screen, during an interaction, with a controller, and outside a
            // mid-roll ad. Otherwise the event is dropped, not queued.
            if (interactStarted && blockController != null && !middleAdPlaying) {
                if (screenMode == ScreenMode.FULLSCREEN) {
                    if (eventInput != null) {
                        eventInput.setInteractBlockShowing(true);
                    }
                    PlayerViewController.getInstance().show(25);
                }
            }
        }
    };
    private final EventReceiver<OnInteractBlockPlayEvent> blockPlayReceiver = new EventReceiver<OnInteractBlockPlayEvent>() {
        @Override
        public void onReceive(OnInteractBlockPlayEvent event) {
            if (interactStarted && blockController != null) {
                if (event.getState() == NormalState.BEGIN) {
                    IVideo video = event.getVideo();
                    LogUtils.e(TAG, "onPlayBlockPlayStart getChannelId = ", video.getChannelId()
                            + ", getAlbumId = " + PingbackUtils.getAlbumId(video));
                    blockController.setPingbackInfo(video, "1");
                } else { // 播放结束
                    LogUtils.e(TAG, "onPlayBlockPlay end");
                    // The end of the block clip hides overlay 25 again.
                    PlayerViewController.getInstance().hide(25, 2);
                }
            }
        }
    };
    
    private final EventReceiver<OnInteractVideoCreateEvent> videoCreateReceiver = new EventReceiver<OnInteractVideoCreateEvent>() {
        @Override
        public void onReceive(OnInteractVideoCreateEvent event) {
            // Nothing happens until an interaction has created the controller.
            if (blockController != null) {
                blockController.setPingbackInfo(event.getVideo(), interactMode);
                Album album = event.getVideo().getAlbum();
                if (album != null) {
                    String url = album.pic;
                    // Falls back to tvPic when pic is empty. Either url is then requested at the
                    // 320x180 size.
                    if (StringUtils.isEmpty(url)) {
                        url = album.tvPic;
                    }
                    url = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._320_180, url);
                    blockController.setVideoImageUrl(url);
                }
            }
        }
    };
    private final EventReceiver<OnAdInfoEvent> adInfoReceiver = new EventReceiver<OnAdInfoEvent>() {
        @Override
        public void onReceive(OnAdInfoEvent event) {
            // Only code 301 sets the mid-roll flag. Player state events clear it.
            if (event.getWhat() == 301) {
                setMiddleAdPlaying(true);
            }
        }
    };
    @Override
    protected void doShow(int type, Bundle bundle) {
        LogUtils.d(TAG, "onShow ");
        if (blockController != null) {
            blockController.showBlockView(type);
        }
    }

    @Override
    protected void doHide(int type) {
        LogUtils.d(TAG, "onHide ");
        if (blockController != null) {
            blockController.hideBlockView(type);
        }
    }

    /**
     * Regions depend on the mode. A null or unknown mode gives an empty set, because
     * TextUtils.equals accepts null.
     */
    @Override
    protected HashSet<Integer> getRegion(int type) {
        HashSet<Integer> regions = new HashSet<>();
        if (TextUtils.equals(interactMode, "1")) {
            regions.add(94);
            regions.add(95);
            regions.add(96);
            regions.add(97);
            regions.add(98);
            regions.add(99);
        } else if (TextUtils.equals(interactMode, "0")) {
            regions.add(91);
            regions.add(94);
            regions.add(97);
            regions.add(93);
            regions.add(96);
            regions.add(99);
        }
        return regions;
    }

    @Override
    protected IShowController.ViewStatus getCurrentState() {
        // The controller is the only source of shown or hidden state. No controller counts as
        // hidden.
        return blockController != null && blockController.isBlockViewShown() ?
                IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    protected void onShowReady(int type, Bundle data) {
        super.onShowReady(type, data);
    }

    /**
     * If the flag turns on while the block view is shown, overlay 25 is hidden.
     */
    private void setMiddleAdPlaying(boolean middleAdPlaying) {
        if (interactStarted) {
            this.middleAdPlaying = middleAdPlaying;
            if (middleAdPlaying && blockController != null && blockController.isBlockViewShown()) {
                context.hideOverlay(25);
            }
        }
    }

    /**
     * Restores normal input mode and hides overlay 25. Clearing the controller makes the next
     * BEGIN build a new one. The receivers stay registered.
     */
    public void release() {
        LogUtils.d(TAG, "release");
        if (eventInput != null) {
            eventInput.setEventMode(IEventInput.EventMode.MODE_NORMAL);
        }
        if (blockController != null) {
            PlayerViewController.getInstance().hide(25, 2);
            blockController = null;
        }
    }
}
