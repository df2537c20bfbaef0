package com.norlelor.video.app.player.adplayer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.video.app.player.AdCacheManagerProxy;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.common.AdProgressTracker;
import com.norlelor.video.app.player.prefs.PlayerPrefs;
import com.norlelor.video.app.player.ui.overlay.PlayerStateHolder;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ngiantad.GiantAdSize;
import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.params.ExtraParams;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

import java.util.HashMap;

/**
 * Runs a startup ad behind the TipView interface, whose method names map to unrelated actions.
 * show starts, setDuration seeks then starts, hide pauses, getState returns the position,
 * setEnabled mutes, getPriority returns the countdown, reset detaches, and attachTo reattaches.
 */
public class AdPlayer implements TipView {
    private String logTag = "player/AdPlayer";
    /**
     * Checked by the listener callbacks so events arriving after release are dropped.
     */
    private volatile boolean released = false;
    private Context context;
    private PlayerWindowParams screenInfo;
    private ViewGroup parentView;
    private PlayerStateHolder playerState = new PlayerStateHolder();
    private OnPreparedListener eventPoster;
    private SpecialEventListener eventSender ;
    private HashMap<String, Object> startupAdMap;
    private VideoPlayerCallback playerCallback;
    private AdViewController overlay;
    private AdItem adItem = new AdItem();
    private AdProgressTracker adSession;
    private AdBasePlayer basePlayer;
    private Bundle arguments;
    private StartAdKeyController overlayController;
    private float scaleRatio;

    /**
     * Order matters. adSession must exist before listener callbacks can fire, basePlayer before
     * initData sets the real source, and basePlayer before the background and overlay use its
     * view. "startup_ad_json" must be present, since initBasePlayer reads the map without a null
     * check.
     */
    public AdPlayer(ExtraParams param) {
        context = (Context)param.getValue(1000);

        arguments = (Bundle)param.getValue(1011);
        startupAdMap = (HashMap<String, Object>) arguments.getSerializable("startup_ad_json");

        parentView = (ViewGroup)param.getValue(1025);
        playerCallback = (VideoPlayerCallback)param.getValue(1012);
        eventPoster = (OnPreparedListener)param.getValue(1027);
        eventSender = (SpecialEventListener)param.getValue(1016);
        // Unboxing throws if key 1014 has no value.
        scaleRatio = (Float)param.getValue(1014);
        screenInfo = (PlayerWindowParams)param.getValue(1013);

        playerState.setState(1002);

        createSession(arguments);
        initBasePlayer();

        initData( );

        // imax go here.
        boolean isSpotLight = arguments.getBoolean("ad_is_spotlight");
        // Spotlight ads get no background and no overlay, so overlay stays null.
        if(!isSpotLight) {
            applyImaxBackground();
            initAdController();
        }
        LogUtils.d(logTag, " mStartupAdMap = ", startupAdMap);
    }

    private void createSession(Bundle arg) {
        adSession = new AdProgressTracker(arg);
    }

    private void initBasePlayer() {
        LogUtils.d(logTag, " initBasePlayer");
        Parameter p = createPlayerParams();
        if(startupAdMap.containsKey("validColorConfig")) {
            p.setObject("validColorConfig", startupAdMap.get("validColorConfig"));
        }

        boolean isSpotLight = arguments.getBoolean("ad_is_spotlight");

        // Spotlight uses render mode 1, the transparent GL path. Other ads use 0.
        basePlayer = new AdBasePlayer(context, p , parentView,
                isSpotLight ? 1 : 0,
                screenInfo.getLayoutParams());

        // This placeholder source is replaced when initData calls setDataSource with the resolved
        // URL and type.
        if(isImaxAd()) {
            basePlayer.setDataSource("giant_ad");
        } else {
            basePlayer.setDataSource("startup_ad");
        }

        // AdDisplay names do not match the events. show means prepared, release means a GL frame
        // was drawn, hide means started, stop means completed, switchScreen means stopped, and
        // dispatchKeyCode means error, as the logs show.
        basePlayer.setListener(new AdDisplay() {
            @Override
            public void show() {
                LogUtils.d(logTag, "onPrepared");
                if (released) return;
                eventPoster.onPrepared(null);
                if(overlay != null) {
                    overlay.setStartUpData(adItem);
                }
            }

            @Override
            public void release() {
                LogUtils.d(logTag, "startGLRender");
                // Not guarded by released, and reached on every GL frame in spotlight mode.
                playerCallback.onVideoCompleted(null);
            }

            @Override
            public void hide() {
                LogUtils.d(logTag, "onStarted");

                if (released) return;
                playerState.setState(1004);
                playerCallback.onVideoLoaded(null, true);
                adSession.start(AdPlayer.this);
            }

            @Override
            public void stop() {
                LogUtils.d(logTag, "onCompleted");

                if (released) return;
                playerState.setState(1002);
                playerCallback.onNetworkChanged(false, basePlayer.getDuration());
                adSession.cancelProgress();
                if (overlay != null) {
                    overlay.reset();
                }
            }

            @Override
            public void switchScreen(boolean userStop, int curPos) {
                LogUtils.d(logTag, "stop userStop = ", userStop, "curPos = ", curPos);
                // Unlike show, hide and stop, this runs even after release.
                playerState.setState(1002);
                playerCallback.onNetworkChanged(userStop, curPos);
                adSession.cancelProgress();
                if (overlay != null) {
                    overlay.reset();
                }
            }

            @Override
            public boolean dispatchKeyCode(int errorCode,int window){
                playerState.setState(1002);
                LogUtils.w(logTag, "video player state onError");

                SdkError sdkError = new SdkError();
                sdkError.setCode(errorCode);

                playerCallback.onErrorOccurred(null, sdkError);

                adSession.cancelProgress();
                if (overlay != null) {
                    overlay.reset();
                }
                return false;
            }
            @Override
            public void setSize(int width, int height) {
            }
        });
    }

    private void initAdController() {
        LogUtils.d(logTag, "initAdController");

        Parameter params = Parameter.createInstance();
        params.setBoolean("b_is_startup_ad", true);
        params.setBoolean("b_ad_show_countdown", true);
        params.setBoolean("b_ad_show_jump_hint", true);

        boolean showTip = false;
        boolean canJump = false;
        boolean isImax = false;
        boolean mustPlayEnded = false;

        // IMAX ads must always play to the end.
        if(isImaxAd()) {
            isImax = true;
            mustPlayEnded = true;
        }

        // Tip and jump flags are read only for IMAX ads. A null or non-Boolean value throws on the
        // cast or the unboxing.
        if(isImax && startupAdMap.containsKey("imax_ad_is_show_tip")) {
            if(startupAdMap.containsKey("imax_ad_is_show_tip") ) {
                showTip = (Boolean)startupAdMap.get("imax_ad_is_show_tip");
            }
            if(startupAdMap.containsKey("imax_ad_can_jump") ) {
                canJump = (Boolean)startupAdMap.get("imax_ad_can_jump");
            }
        }

        overlay = new AdViewController(context, params, this);
        overlay.setAdTipParams(showTip, canJump, mustPlayEnded, isImax);

        basePlayer.getView().addView(overlay.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlayController = new StartAdKeyController();
        overlayController.setAdController(overlay);
        overlayController.setOverlay(playerState);

        // Fullscreen always uses scale 1.0. A windowed player uses scaleRatio.
        overlay.switchScreen(screenInfo.getScreenMode() == ScreenMode.FULLSCREEN,
                screenInfo.getScreenMode() == ScreenMode.FULLSCREEN ? 1.0f : scaleRatio);
    }

    private void applyImaxBackground() {

        // The gradient is applied only to IMAX ads. "imax_ad_bg" overrides the two default colors
        // when it parses.
        if(startupAdMap.containsKey("imax_ad_is_imax")) {
            int[] colors = new int[] {0xFF264653, 0xFF0D212D};
            if(startupAdMap.containsKey("imax_ad_bg")) {
                int[] cs = parseImaxBackground(startupAdMap);
                if(cs != null) {
                    colors = cs;
                }
            }

            GradientDrawable dr = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    colors);

            basePlayer.setBackground(dr);
        }
    }


    @Override
    public void show() {
        basePlayer.start();
    }

    @Override
    public void setDuration(int duration) {
        basePlayer.startAt(duration);
    }

    @Override
    public void hide() {
        basePlayer.pause();
    }

    @Override
    public void release() {
        LogUtils.d(logTag, "releasePlayer: mIsReleasePlayer=" + released);
        if (released) {
            return;
        }
        released = true;

        if(overlay != null) {
            overlay.release();
        }

        if(adSession != null) {
            adSession.cancelProgress();
        }

        basePlayer.release();

        LogUtils.d(logTag, "<< releasePlayer");
    }

    @Override
    public boolean isShowing() {
        return basePlayer.isPlaying();
    }

    @Override
    public int getState() {
        return basePlayer.getPosition();
    }

    @Override
    public void hideAfter(int type){
        basePlayer.setDisplayMode(type);
    }

    @Override
    public void reset() {
        basePlayer.removeFromParent();
    }

    @Override
    public void attachTo(ViewGroup vg) {
        basePlayer.addToParent(vg);
    }

    @Override
    public void setEnabled(boolean hasMoved) {
        basePlayer.setMute(hasMoved);
    }

    @Override
    public void setData(int type, Object value) {
        // 1 upgrades to a giant ad from a GiantAdSize, 2 shows or hides the tip, 3 shakes it, and
        // other types are ignored.
        switch (type) {
            case 1:
                updateOpenShowUi((GiantAdSize)value);
                break;
            case 2:
                setOverlayVisible((Boolean)value);
                break;
            case 3:
                refreshOverlay();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isReleased() {
        return false;
    }

    public void sendRedirectEvent() {
        if(eventSender != null) {
            eventSender.onSpecialEvent(SpecialEventConstants.STARTUP_AD_REDIRECT, null);
        }
    }

    @Override
    public int getPriority() {
        int played = basePlayer.getPosition();


        if( played < 0) {
            played = 0;
        }
        // Returns the remaining ad time in ms, with duration in seconds and position in ms. For
        // example, a 15 s ad at position 4200 gives 15000 - 4200 = 10800. A negative position
        // counts as 0, and the result never drops below 0.
        int adCount = adItem.getDuration()*1000 > played ? (adItem.getDuration()*1000 - played) : 0;

        LogUtils.d(logTag, "getAdCountDown() return " +
                " mAdList.getTotalDuration() = ", adItem.getDuration()*1000,
                "played time = ", played, "adCount = ", adCount);

        return adCount;
    }

    public void skipAd() {
        LogUtils.d(logTag, "skipAd");
        release();
    }

    private int[] parseImaxBackground(HashMap<String, Object> map) {
        int []colors = null;
        String backgroundStr = (String)map.get("imax_ad_bg");
        // Expects two values separated by '|'. A single value, or a missing or empty string,
        // returns null, so the defaults stay.
        if(backgroundStr != null && !backgroundStr.equals("")) {
            String[] bgs = backgroundStr.split("\\|");
            if(bgs != null && bgs.length > 1) {
                colors = new int[]{StringUtils2.parseInt(bgs[0]), StringUtils2.parseInt(bgs[1])};
            }
        }
        return colors;
    }

    private Parameter createPlayerParams() {
        Parameter parameter = Parameter.createInstance();
        IConfigProvider instance = PlayerSdkManager.getInstance().getConfigProvider();
        // Config provider values win. Otherwise prefs are used with a default of 0.
        if (instance != null) {
            parameter.setInt32("i_set_fixed_size_type", instance.getInt("setFixedSize"));
            parameter.setInt32("i_force_video_size_mode", instance.getInt("force_video_size_mode"));
        } else {
            parameter.setInt32("i_set_fixed_size_type",
                    PlayerPrefs.getInstance().getFixedSize(0));
            parameter.setInt32("i_force_video_size_mode",
                    PlayerPrefs.getInstance().getForceVideoSizeMode(0));
            LogUtils.d(logTag, "createPlayerInitParams. whiteList is null !!!");
        }
        parameter.setBoolean("use_fd_local_playback",
                PlayerPrefs.getInstance().getUseFdLocalPlayback(false));
        parameter.setBoolean("pause_before_seek",
                PlayerPrefs.getInstance().getPauseBeforeSeek(false));
        return parameter;
    }

    private void initData() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initData begin(", arguments, ")");
        }

        String url = arguments.getString("url");

        if (startupAdMap != null) {
            adItem = AbTestUtils.parseAdItem(startupAdMap);

            String localUrl = url;
            // Regular startup ads always take the cache path of type 1. IMAX or spotlight ads use
            // type 4 and keep the remote url when it is not cached.
            if(!startupAdMap.containsKey("imax_ad_is_imax") && !arguments.getBoolean("ad_is_spotlight")) {
                IAdCacheManager.AdCacheTaskInfo task = new IAdCacheManager.AdCacheTaskInfo();
                task.setUrl(url);
                task.setAdCacheType(1);
                localUrl = AdCacheManagerProxy.getInstance().getCacheFilePath(task);
            }else {
                IAdCacheManager.AdCacheTaskInfo task = new IAdCacheManager.AdCacheTaskInfo();
                task.setUrl(url);
                task.setAdCacheType(4);
                if(AdCacheManagerProxy.getInstance().isCached(task)) {
                    localUrl = AdCacheManagerProxy.getInstance().getCacheFilePath(task);
                }
            }

            if(LogUtils.mIsDebug){
                LogUtils.d(logTag, "length=", adItem.getDuration()*1000, ", localUrl=", localUrl, ", url=", url );
            }
            adItem.setUrl(localUrl);

            // 1000: local file, 1001: network
            int type = localUrl.startsWith("/") ? 1000 : 1001;
            basePlayer.setDataSource(localUrl, type);
        }
    }


    private void updateOpenShowUi(GiantAdSize data) {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "updateOpenShowUI data = " , data);

        // data.height becomes the duration in seconds, which getPriority multiplies by 1000.
        // data.width becomes the new adId.
        adItem.setDuration(data.height);

        if (overlay != null) {
            overlay.onCountDownExpired();
        }

        // Marks the ad as IMAX and writes the map back into arguments before restarting the
        // progress session.
        startupAdMap.put("imax_ad_is_imax", true);
        startupAdMap.remove("adId");
        startupAdMap.put("adId", data.width);
        arguments.putSerializable("startup_ad_json", startupAdMap);
        adSession.start(this);
    }

    private void setOverlayVisible(boolean visible){
        // overlay is null for spotlight ads, so setData types 2 and 3 must not be sent then.
        overlay.showAdTip(visible);
    }

    private void refreshOverlay(){
        overlay.shakeAdTip();
    }

    private boolean isImaxAd() {
        return startupAdMap != null && startupAdMap.containsKey("imax_ad_is_imax");
    }
}
