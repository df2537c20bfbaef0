package com.norlelor.video.app.player.common;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.app.player.PlayerAdapterSettingActivity;
import com.norlelor.video.app.player.controller.PlayerController;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.multievent.MultiEventWrapper;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.app.player.ui.overlay.DebugFloatingOverlay;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.PlayControl;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnBootLoadFinishedEvent;
import com.norlelor.video.share.player.framework.utils.ParameterSet;

public abstract class AbsPresenter {
    /**
     * The hex hash code tells presenter instances apart in the log when more than one exists.
     */
    private final String logTag = "AbsPresenter@" + Integer.toHexString(hashCode());
    protected final SourceType sourceType;
    private HistoryRecorder historyRecorder;
    protected final VideoPlayerCallback playerStateListener;
    protected final PlayerEventDispatcher2 pingbackSender;
    protected final SpecialEventListener specialEventListener;
    protected final OverlayContext overlayContext;
    protected final VoiceDlnaController multiEventHelper;
    protected MultiEventWrapper videoPlayerHelper;
    protected final Bundle bundle;
    private DebugFloatingOverlay overlayPanel;
    protected final PlayerController controller;
    protected final PlayerConfigDataModel configDataModel;
    /**
     * Most setup waits for this event instead of running in the constructor. The receiver is kept
     * in a field so the same instance is registered with the overlay context.
     */
    private final EventReceiver<OnBootLoadFinishedEvent> bootLoadReceiver = new EventReceiver() {
        @Override
        public void onReceive(Object event) {
            onBootLoadFinished((OnBootLoadFinishedEvent) event);
        }

        public void onBootLoadFinished(OnBootLoadFinishedEvent event) {
            LogUtils.d(AbsPresenter.this.logTag, ">> onBootLoadFinished before");
            AbsPresenter.this.initAfterBootLoad(event.getVideo());
            LogUtils.d(AbsPresenter.this.logTag, ">> onBootLoadFinished end");
        }
    };

    public void onVideoEvent(MultiScreenStateListener evtType) {
    }

    public void onNotify(int type) {
    }

    protected AbsPresenter(ParameterSet<PresenterParams> params) {
        LogUtils.d(this.logTag, ">>AbsPresenter()");
        this.overlayContext = (OverlayContext) params.get(PresenterParams.OVERLAY_CONTEXT);
        this.sourceType = (SourceType) params.get(PresenterParams.SOURCE_TYPE);
        this.bundle = (Bundle) params.get(PresenterParams.BUNDLE);
        this.pingbackSender = (PlayerEventDispatcher2) params.get(PresenterParams.PINGBACK_SENDER);
        this.specialEventListener = (SpecialEventListener) params.get(
                PresenterParams.ON_SPECIAL_EVENT_LISTENER);
        this.playerStateListener = (VideoPlayerCallback) params.get(
                PresenterParams.ON_PLAYER_STATE_CHANGED_LISTENER);
        this.multiEventHelper = (VoiceDlnaController) params.get(
                PresenterParams.MULTI_EVENT_HELPER);
        this.overlayContext.addDataModel(VideoDataModel.class,
                new VideoDataModelImpl(this.overlayContext));
        this.controller = new PlayerController(this.overlayContext, DataUtils.getControllerConfig(this.sourceType));
        this.configDataModel = new PlayerConfigDataModel(this.overlayContext, this.sourceType);
        this.overlayContext.addDataModel(PlayerConfigDataModel.class, this.configDataModel);
        // Registered after every field of this class is assigned, so a boot-load callback never
        // sees unset fields here.
        this.overlayContext.registerReceiver(OnBootLoadFinishedEvent.class, this.bootLoadReceiver);
        LogUtils.d(this.logTag, "<<AbsPresenter()");
    }

    /**
     * Runs each time a boot-load event is delivered. Order matters: the wrapper must exist before
     * createVideoPlayer hands it over as the multi-screen listener, and onVideoChanged sees the
     * video before the player is bound. Without a multiEventHelper, videoPlayerHelper stays null.
     */
    private void initAfterBootLoad(IVideo video) {
        if (this.multiEventHelper != null) {
            this.videoPlayerHelper = new MultiEventWrapper(this.overlayContext, this,
                    this.sourceType);
        }
        onVideoChanged(video);
        // Without history support, historyRecorder stays null.
        if (this.configDataModel.isSupportHistoryRecorder()) {
            this.historyRecorder = new HistoryRecorder(this.overlayContext);
        }
        if (PlayerAdapterSettingActivity.isUniPlayerEnabled()) {
            this.overlayPanel = new DebugFloatingOverlay(this.overlayContext);
        }
        createVideoPlayer();
    }

    public void onStart() {
    }

    public void onBitStreamSelected(BitStream bitStream, int streamBitrate, boolean needUpdate,
            boolean isLargeXmlControlKey) {
    }

    /**
     * Final so subclasses clean up through onDestroy. The wrapper is released before onDestroy and
     * the debug panel after it. Nulling the fields makes a second call skip those releases, but
     * onDestroy runs again.
     */
    public final void release() {
        if (this.videoPlayerHelper != null) {
            this.videoPlayerHelper.release();
            this.videoPlayerHelper = null;
        }
        this.historyRecorder = null;
        onDestroy();
        if (this.overlayPanel != null) {
            this.overlayPanel.release();
            this.overlayPanel = null;
        }
    }

    private void createVideoPlayer() {
        if (this.multiEventHelper != null) {
            // playStateListener is a field initializer, so it is already set here even though it
            // is declared further down.
            SceneActionProvider sceneActionProvider = new SceneActionProvider(this.overlayContext,
                    this.controller, this, this.playStateListener);
            LogUtils.d(this.logTag,
                    "createVideoPlayer() playerSceneProvider=" + sceneActionProvider);
            // Skipped entirely without a multiEventHelper, so nothing is bound to the activity or
            // controller.
            this.multiEventHelper.bindContext(this.overlayContext.getActivityContext());
            this.multiEventHelper.setPlaybackController(this.videoPlayerHelper);
            this.multiEventHelper.setVoiceActionProvider(sceneActionProvider);
            this.multiEventHelper.setMultiScreenListener(this.controller);
        }
    }

    public abstract boolean onKeyEvent(KeyEvent keyEvent);

    protected abstract void onVideoChanged(IVideo iVideo);

    protected abstract void onDestroy();

    // Play controls are ignored while an ad is playing, unless it is a 5s ad.
    protected final PlayControl playStateListener = new PlayControl() {
        @Override
        public void onPlay() {
            LogUtils.d(AbsPresenter.this.logTag, "onPlay");
            // isReleased is checked first, so the player manager is never queried after release.
            if (!AbsPresenter.this.overlayContext.isReleased() && (
                    !AbsPresenter.this.overlayContext.getPlayerManager().isAdPlayingOrPausing()
                            || Ad5sUtils.isAd5s(AbsPresenter.this.overlayContext))) {
                AbsPresenter.this.overlayContext.getPlayerManager().start();
            }
        }

        @Override
        public void onPause() {
            LogUtils.d(AbsPresenter.this.logTag, "onPause");
            if (!AbsPresenter.this.overlayContext.isReleased() && (
                    !AbsPresenter.this.overlayContext.getPlayerManager().isAdPlayingOrPausing()
                            || Ad5sUtils.isAd5s(AbsPresenter.this.overlayContext))) {
                AbsPresenter.this.overlayContext.getPlayerManager().pause();
            }
        }

        @Override
        public void onPlayPause() {
            LogUtils.d(AbsPresenter.this.logTag, new Object[]{"onPlayPause ",
                    AbsPresenter.this.overlayContext.isReleased() ? "player is released" :
                            "mPlayer.isPlaying():" + AbsPresenter.this.overlayContext
                                    .getPlayerManager().isPlaying()
                                    + ", mPlayer.isAdPlayingOrPausing():"
                                    + AbsPresenter.this.overlayContext.getPlayerManager()
                                    .isAdPlayingOrPausing() + ", mPlayer.isPaused():"
                                    + AbsPresenter.this.overlayContext.getPlayerManager()
                                    .isPaused()});
            if (!AbsPresenter.this.overlayContext.isReleased() && (
                    !AbsPresenter.this.overlayContext.getPlayerManager().isAdPlayingOrPausing()
                            || Ad5sUtils.isAd5s(AbsPresenter.this.overlayContext))) {
                // Only PAUSE or AD_PAUSE resumes. Any other status, playing or not, leads to
                // pause().
                if (AbsPresenter.this.overlayContext.getPlayerManager().getStatus() == PlayerStatus.PAUSE ||
                        AbsPresenter.this.overlayContext.getPlayerManager()
                                .getStatus() == PlayerStatus.AD_PAUSE) {
                    LogUtils.d(AbsPresenter.this.logTag, "onPlayPause, mPlayer.start()");
                    AbsPresenter.this.overlayContext.getPlayerManager().start();
                    return;
                }
                LogUtils.d(AbsPresenter.this.logTag, "onPlayPause, mPlayer.pause()");
                AbsPresenter.this.overlayContext.getPlayerManager().pause();
            }
        }
    };

    public void switchVideo(IVideo video) {
        LogUtils.i(this.logTag, new Object[]{"switchVideo() video:", video});
        this.overlayContext.getPlayerManager().switchVideo(video);
    }

    public void handleSwitch(IVideo nextVideo, Bundle bundle) {
        // With no bundle there is no invoke key, so the video is switched directly.
        if (bundle == null) {
            switchVideo(nextVideo);
            return;
        }
        // -1 marks a missing key. Only key 5 is acted on: its "tvs2" string goes out as player
        // event 5 before the switch. Other keys just switch.
        int key = bundle.getInt("invoke_key", -1);
        if (key != -1) {
            switch (key) {
                case 5:
                    this.overlayContext.notifyPlayerEvent(5, bundle.getString("tvs2"));
                    break;
            }
        }
        switchVideo(nextVideo);
    }
}
