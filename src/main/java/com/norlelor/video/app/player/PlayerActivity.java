/*
 * Hosts one full-screen GalaVideoPlayer inside a bare FrameLayout for the page's whole life.
 * onCreate reads the source type, defaulting to VOD, and makes the voice helper for that type. It
 * then builds the player with the extras, the two callbacks and that helper. onStart and onStop
 * wake and sleep the player, and onDestroy releases it exactly once. Keys go to the player first
 * and reach the base activity only when the player declines them. Pingback records go to one
 * SharePingbackImpl, and the page closes itself when playback finishes or exitPlayer is called.
 */
package com.norlelor.video.app.player;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.app.albumdetail.AlbumPlayerCounter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.pingback.SharePingbackImpl;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.player.feature.pingback.PingbackConfig;
import com.norlelor.video.player.feature.pingback.PingbackEntry;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;

import java.util.List;

/**
 * The full-screen player page (GalaPlayerPageProvider opens it): it builds the player for the
 * intent's source type ("videoType") with the intent's extras, hands it its keys, puts it to
 * sleep while the page is stopped and releases it with the page. When the play list is over, or
 * the user leaves the player, the page closes. Its overlays keep their pingback records here.
 * While in front it offers the player's voice actions.
 */
public class PlayerActivity extends QMultiScreenActivity implements PingbackRegistry {
    private static final String TAG = "Player/PlayerActivity";
    /**
     * Every PingbackRegistry call of this activity goes to this one instance, so all overlays
     * share the same records for the page's lifetime.
     */
    private final PingbackRegistry pingbackDelegate = new SharePingbackImpl();
    /**
     * Null before onCreate and after onDestroy; the lifecycle methods and key handling check for
     * that.
     */
    private GalaVideoPlayer player;
    /**
     * Made for the same source type as the player; getSupportedVoices filters and maps the voice
     * actions through it.
     */
    private VoiceDlnaController voiceController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted for the page's whole life; the matching unregister is in onDestroy.
        AlbumPlayerCounter.getInstance().register(this);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // An intent without extras still gets a bundle, so the default source type can be written
        // into it and passed on to the player.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        SourceType sourceType = (SourceType) extras.getSerializable("videoType");
        // A missing "videoType" falls back to VOD and is written back, so the bundle the player
        // gets carries the same type the log shows.
        if (sourceType == null) {
            sourceType = SourceType.VOD;
            extras.putSerializable("videoType", sourceType);
        }
        LogUtils.i(TAG, "onCreate sourceType=", sourceType);
        // Made before the player, because the builder takes it through withVoiceController.
        voiceController = GetInterfaceTools.getPlayerProvider().createMultiEventHelper(sourceType);
        // The generator is picked by source type; the player draws into the container just set as
        // content view and reports to playerCallback and specialEventListener.
        player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(sourceType)
                .withContext(this)
                .withContainer(container)
                .withBundle(extras)
                .withWindowParams(new PlayerWindowParams(ScreenMode.FULLSCREEN))
                .withPlayParams(playerCallback)
                .withVoiceController(voiceController)
                .withEventListener(specialEventListener)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Wakes the player only if it is sleeping, which is the state onStop leaves it in when the
        // page was stopped without finishing.
        if (player != null && player.isSleeping()) {
            player.wakeUp();
        }
    }

    @Override
    protected void onStop() {
        // A finishing page skips sleep, because onDestroy follows and releases the player.
        if (player != null && !isFinishing()) {
            player.sleep();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Nulled after release, so later key events and lifecycle calls find no player.
            player.release();
            player = null;
        }
        AlbumPlayerCounter.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // The player gets the key first; the base activity sees it only when the player declines
        // it or is gone.
        return (player != null && player.handleKeyEvent(event)) || super.handleKeyEvent(event);
    }

    @Override
    public List<AbsVoiceAction> getSupportedVoices() {
        // The base activity's voice actions are first filtered and then mapped by the voice
        // helper, in that order.
        return voiceController.mapVoiceActions(voiceController.filterVoiceActions(super.getSupportedVoices()));
    }

    /** Leaves the player (the menu's exit items). */
    public void exitPlayer() {
        LogUtils.i(TAG, "exitPlayer");
        finish();
    }

    @Override
    public void put(String key, PingbackEntry entry) {
        pingbackDelegate.put(key, entry);
    }

    @Override
    public PingbackEntry getRecord(String key) {
        return pingbackDelegate.getRecord(key);
    }

    @Override
    public void register(PingbackConfig config) {
        pingbackDelegate.register(config);
    }

    /**
     * Only logs special events; none of them changes the page.
     */
    private final SpecialEventListener specialEventListener = new SpecialEventListener() {
        @Override
        public void onSpecialEvent(SpecialEventConstants event, Object data) {
            LogUtils.d(TAG, "onSpecialEvent ", event);
        }
    };

    private final VideoPlayerCallback playerCallback = new VideoPlayerCallback() {
        @Override
        public boolean onErrorOccurred(IVideo video, ISdkError error) {
            LogUtils.w(TAG, "onErrorOccurred ", error);
            // Only logs the error; the page stays open.
            return false;
        }

        @Override
        public void onScreenModeChanged(ScreenMode screenMode) {
        }

        @Override
        public void onVideoChanged(IVideo video) {
        }

        @Override
        public void onVideoCompleted(IVideo video) {
        }

        @Override
        public void onVideoLoaded(IVideo video, boolean hasAd) {
        }

        @Override
        public void onVideoStarted(IVideo video) {
        }

        @Override
        public void onPlaybackFinished() {
            // Apart from exitPlayer, the only place where the page closes itself; onDestroy then
            // releases the player.
            LogUtils.i(TAG, "onPlaybackFinished");
            finish();
        }

        @Override
        public void onVideoSourceChanged(IVideo video, boolean changed, VideoSource from, VideoSource to) {
        }

        @Override
        public void onNetworkChanged(boolean userStop, int position) {
        }
    };
}
