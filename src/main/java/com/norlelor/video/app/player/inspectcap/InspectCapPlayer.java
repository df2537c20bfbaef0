package com.norlelor.video.app.player.inspectcap;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.perf.tracker.PerfTracker;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SnapCapability;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.common.ScreenSaverObserver;
import com.norlelor.video.app.player.data.provider.video.VideoItem;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.app.player.utils.a.DebugSettings;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.PlayerInterface;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Plays one inspection item through the given player. It shows loading and buffering state on the
 * overlay and passes start, buffer and error events to the inspect listener. Once release() has
 * run, every callback is ignored.
 */
public class InspectCapPlayer implements PlayerInterface {
    private final String logTag = "Player/Lib/Data/InspectCapPlayer@" + Integer.toHexString(hashCode());

    private Context context;
    private PlayerEventSource player;
    private InspectCapOverlay overlay;
    private PlayerConfig playbackCallback;
    private ScreenSaverObserver eventTracker;
    private IVideo video;
    private InspectCapItem inspectItem;
    private InspectCapListener inspectListener;
    /**
     * Every callback checks this flag first, so nothing reaches the overlay or listener after
     * release.
     */
    private volatile boolean released = false;

    public InspectCapPlayer(Context context, PlayerEventSource player, InspectCapOverlay overlay, PlayerConfig callback) {
        this.context = context;
        this.player = player;
        this.overlay = overlay;
        playbackCallback = callback;
        // Listeners and setup operations are applied once per instance, so the player must be
        // non-null here.
        this.player.getPlayerEventListeners().addListener(playerStateListener);
        // Automatic bitstream down-switching is turned off, and the abs flag follows the AB-test
        // setting.
        this.player.invokeOperation(36,
                Parameter.createInstance().setBoolean("b_need_autodown_bitstream", false));
        this.player.invokeOperation(38,
                Parameter.createInstance().setBoolean("b_abtest_abs", AbTestUtils.isAbsEnabled()));
        this.player.getBufferChangedListeners().addListener(bufferListener);
        eventTracker = new ScreenSaverObserver(playbackCallback);
        this.player.getPlayerEventListeners().addListener(eventTracker);
        // This reads playbackCallback, so the callback must not be null.
        initializeParams();
    }

    /**
     * The item parameter and snap capability are applied before setDataSource. The loading overlay
     * is shown before prepareAsync and stays up until onStarted hides it. A null item fails at the
     * log call. The video is a fresh VideoItem that holds only the item's tv id.
     */
    public void startInspect(InspectCapItem item, int inspectMethod) {
        LogUtils.d(logTag, "setInspectCapItem InspectCapItem = ", item.toString(), " inspectMethod = ", inspectMethod);
        player.invokeOperation(2, item.getParameter());
        inspectItem = item;
        video = new VideoItem(new Album());
        video.setTvId(item.getTvId());
        ISnapCapability capability = new SnapCapability();
        capability.setEnablePlaybackMethod(item.getFeature(), inspectMethod);
        player.setSnapCapability(capability);
        player.setDataSource(video);
        overlay.showLoading(InspectCapUtils.getLoadingTitle(context,item.getName()),
                            InspectCapUtils.getLoadingDesc(context,item.getFeature()));
        player.prepareAsync();
        player.start();
    }

    /**
     * Negative positions are clamped to 0, and no upper bound is checked. Must not be called after
     * release(), which clears the player.
     */
    public void seekTo(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        player.seekTo(pos);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Most callbacks only log. Only start, completion and error act, and each of them checks
     * released first.
     */
    private final PlayerEventListener playerStateListener = new PlayerEventListener() {
        @Override
        public void onVideoPrepared(PlayerEventSource player, IVideo video) {
            LogUtils.d(logTag, ">> state onPreparing(", player, ")");
        }

        @Override
        public void onVideoStarted(PlayerEventSource player, IVideo video) {
            LogUtils.d(logTag, ">> state onPrepared feature = ", inspectItem.getFeature());
        }

        @Override
        public void onBufferUpdated(PlayerEventSource player, IVideo video, int adType, boolean flag) {
            LogUtils.d(logTag, ">>state ", adType, " onAdStart(", player, ", ", flag, ")");
        }

        @Override
        public void onSeekProgress(PlayerEventSource player, IVideo video, int adType) {
            LogUtils.d(logTag, ">>state ", "adType", adType, "onAdEnd(", player, ")");
        }

        @Override
        public void onVideoReleased(PlayerEventSource player, IVideo video) {
        }

        @Override
        public void onVideoPaused(PlayerEventSource player, IVideo video) {

        }

        @Override
        public void onPlayStateChanged(PlayerEventSource player, IVideo video, boolean isFirstStart) {
            LogUtils.d(logTag, ">> state onStarted(", player, ", isFirstStart:", isFirstStart, "), mMidAdComing");
            if (!released) {
                overlay.hideLoading();
                inspectListener.onStarted();
                // Only the speed-playback inspection changes the rate, and it does so after
                // playback has started rather than when it is prepared.
                if (TextUtils.equals(inspectItem.getFeature(), InspectCapUtils.INSPECT_METHODS[1])) {
                    LogUtils.d(logTag, ">> state onPrepared setRate = ", 200);
                    InspectCapPlayer.this.player.setRate(200);
                }
            }
        }

        @Override
        public void onVideoStopped(PlayerEventSource player, IVideo video) {
            LogUtils.d(logTag, ">>state onPaused(", player, ")");
        }

        @Override
        public void onVideoCompleted(PlayerEventSource player, IVideo video) {
            LogUtils.d(logTag, ">>state onSleeped()");
        }

        @Override
        public void onVideoResumed(PlayerEventSource player, IVideo video) {
            LogUtils.d(logTag, ">>state onWakeuped(), isPaused() = ", player.isPaused());
        }

        @Override
        public void onVideoSwitched(PlayerEventSource player, IVideo video) {
            LogUtils.d(logTag, ">>state onCompleted(", player, ", ", video, ") ");
            // Replay the inspection video from the start while the check is running.
            if (!released) {
                // This follows the same stop, setDataSource, prepareAsync, start sequence as
                // startInspect. The loading overlay shows again until the next onStarted hides it.
                overlay.showLoading(InspectCapUtils.getLoadingTitle(context,inspectItem.getName()),
                                    InspectCapUtils.getLoadingDesc(context,inspectItem.getFeature()));
                video.setVideoPlayTime(-1);
                InspectCapPlayer.this.player.stop();
                InspectCapPlayer.this.player.setDataSource(InspectCapPlayer.this.video);
                InspectCapPlayer.this.player.prepareAsync();
                InspectCapPlayer.this.player.start();
            }
        }

        @Override
        public void onAdStarted(PlayerEventSource player, IVideo video) {
            LogUtils.d(logTag, ">>playerController state onStopping(", player, ")");
        }

        @Override
        public boolean onErrorOccurred(PlayerEventSource player, IVideo video, ISdkError error) {
            LogUtils.d(logTag, ">>state onError(player:", player, ", error:", error, ", video:", video, ")");
            if (!released) {
                inspectListener.onError(error);
            }
            // Reports every error as handled, whether or not the listener was told.
            return true;
        }

    };

    private final IMediaPlayer.OnBufferChangedListener bufferListener = new IMediaPlayer.OnBufferChangedListener() {
        @Override
        public void onBufferStarted(IMediaPlayer mp, IMedia mo) {
            LogUtils.d(logTag, "onBufferStart(" + mp + ")");
            if (!released) {
                // The overlay shows nothing here while the loading view is visible.
                overlay.showBuffering();
                inspectListener.onBufferStart();
            }
        }

        @Override
        public void onBufferEnd(IMediaPlayer mp, IMedia mo) {
            LogUtils.d(logTag, "onBufferEnd(" + mp + ")");
            if (!released) {
                overlay.hideBuffering();
                inspectListener.onBufferEnd();
            }
        }
    };

    @Override
    public void release() {
        LogUtils.d(logTag, "<< release.start");
        // A second call does nothing. The flag is set before teardown so callbacks arriving
        // meanwhile are dropped.
        if (!released) {
            released = true;
            // The global SDK parameters are sent even when the player is already null.
            PerfTracker.getInstance().reset();
            Parameter params = Parameter.createInstance();
            params.setBoolean("b_enable_hcdn_deploy", true);
            PlayerSdk.getInstance().invokeParams(1001, params);
            Parameter pramas1 = Parameter.createInstance();
            pramas1.setBoolean("b_set_player_state", false);
            PlayerSdk.getInstance().invokeParams(1006, pramas1);
            if (player != null) {
                player.stop();
                LogUtils.d(logTag, "mPlayer.stop() end");
                player.release();
                LogUtils.d(logTag, "releasePlayerCore end");
                overlay.hideAll();
                player = null;
                LogUtils.d(logTag, "<< release.end");
            }
        }
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    /**
     * Sends settings from playbackCallback to the player first, then to the SDK manager as
     * separate named parameters.
     */
    private void initializeParams() {
        LogUtils.d(logTag,"initializeParams");
        Parameter param = Parameter.createInstance();
        param.setBoolean("b_need_check_userInfo", playbackCallback.isFeatureDisabled());
        param.setString("s_platform_code", playbackCallback.getPlatformCode());
        param.setString("s_vrs_param_dash", DataUtils.getDashVrsParam(playbackCallback));
        param.setString("s_vrs_param_live", DataUtils.getLiveVrsParam(playbackCallback));
        player.invokeOperation(5, param);

        Parameter tvApiParam = Parameter.createInstance();
        boolean overseaFlag = TVApi.getOverseaFlag();
        LogUtils.d(logTag, "overseaFlag=",overseaFlag);
        // This is inverted, so the limit is set when the oversea flag is false.
        tvApiParam.setBoolean("b_oversea_limit", !overseaFlag);
        player.invokeOperation(3, tvApiParam);

        // Only non-empty entries are added. With only a cert path, the result is
        // {"SSLCertFilePath":"<path>"}. If any entry fails to parse, the whole value stays "" and
        // is still sent.
        String uniapiConfigJson = "";
        try {
            JSONObject json = new JSONObject();
            String haConfig = playbackCallback.getDynamicJson();
            String httpsSwitch = playbackCallback.getHttpsSwitch();
            String certFilePath = ITVApiDataProvider.getInstance().getCertFilePath();
            String netConfig = playbackCallback.getNetConfig();

            if (!StringUtils2.isAllEmpty(haConfig)) {
                json.put("ha", JSONObject.parseObject(haConfig));
            }
            if (!StringUtils2.isAllEmpty(certFilePath)) {
                json.put("SSLCertFilePath", certFilePath);
            }
            if (!StringUtils2.isAllEmpty(httpsSwitch)) {
                json.put("https_switch", JSONObject.parseObject(httpsSwitch));
            }
            if (!StringUtils2.isAllEmpty(netConfig)) {
                json.put("net_config", JSONObject.parseObject(netConfig));
            }
            uniapiConfigJson = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Parameter uniapi_param = Parameter.createInstance();
        uniapi_param.setString("s_uniapi_configjson", uniapiConfigJson);
        PlayerSdkManager.getInstance().invokeParams(20, uniapi_param);

        Parameter escaped_params = Parameter.createInstance();
        escaped_params.setGroupParams("m_escaped_params", playbackCallback.getForceConfigs());
        PlayerSdkManager.getInstance().invokeParams(30, escaped_params);

        Parameter escaped_params1 = Parameter.createInstance();
        DebugSettings settings = DebugSettings.getInstance();
        escaped_params1.setInt64("l_escaped_puma_debug_settings", settings.getPumaDebugSettings());
        PlayerSdkManager.getInstance().invokeParams(46, escaped_params1);

        Parameter jsConfigParam = Parameter.createInstance();
        jsConfigParam.setString("s_js_config_url", playbackCallback.getJsConfigPath());
        PlayerSdkManager.getInstance().invokeParams(32, jsConfigParam);

        Parameter decodeConfig = Parameter.createInstance();
        decodeConfig.setString("s_h265_date", playbackCallback.getH265Date());
        PlayerSdkManager.getInstance().invokeParams(49, decodeConfig);
    }

    /**
     * Must be set before playback starts, because the started, buffer and error callbacks call it
     * directly.
     */
    public void setInspectListener(InspectCapListener listener) {
        this.inspectListener = listener;
    }
}
