package com.norlelor.video.app.aiwatch.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.aiwatch.player.utils.AIWatchPingbackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.utils.JsonParamUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPositionListener;
import com.norlelor.video.share.player.module.aiwatch.AIWatchUtils;
import com.norlelor.video.share.player.module.aiwatch.AIWatchUtils.VideoFeatureType;
import com.norlelor.video.share.player.module.aiwatch.IAIWatchPlaylistDataModel;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;
import com.gitvfoxconn.video.R;

/**
 * Shows the feature tips for the playing AI-watch video. They appear only after a position
 * checkpoint has been reached, only in fullscreen, and only while playing. They hide on stop,
 * error, completion, program change or leaving fullscreen.
 */
@OverlayTag(key = 9, priority = 9, regions = {94, 97})
public class AIWatchFeatureOverlay extends Overlay implements AIWatchPositionListener {
    private static final String TAG = "Player/ui/AIWatchFeatureOverlay";
    private static final int HANDLE_AUTO_HIDE_MSG = 1;

    private final Context androidContext;
    private IPlayerManager playerManager;
    private IAIWatchPlaylistDataModel playlistDataModel;
    private final ViewGroup rootView;
    private final int hideDelayMillis;
    private final String moreText;

    private Handler handler = new Handler(Looper.getMainLooper());

    private AIWatchFeatureView featureView;

    // Starts as true, so a checkpoint reached before any screen mode event shows the tips straight
    // away.
    private boolean isFullScreen = true;
    // Set only by onCheckPointReach and cleared only when playback stops, fails or completes.
    private boolean canShow = false;

    public AIWatchFeatureOverlay(Context context, OverlayContext overlayContext, Bundle args) {
        super(overlayContext);
        this.androidContext = context;
        this.rootView = overlayContext.getRootView();
        // Must be assigned before screenModeReceiver is registered, because that receiver calls
        // playerManager.isPlaying().
        this.playerManager = overlayContext.getPlayerManager();
        overlayContext.register(this);
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);

        // Default is 8000 ms. It is used only for videos with a "more" entrance; the other tips
        // never auto-hide.
        hideDelayMillis = args.getInt("ai_watch_feature_tips_hide", 8*1000);
        moreText = args.getString("ai_watch_feature_more", context.getString(R.string.a_aiwatch_feature_more));
        playlistDataModel = overlayContext.getDataModel(IAIWatchPlaylistDataModel.class);
    }

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            // Every mode event that does not lead to a show hides the tips, so they never stay up
            // outside fullscreen.
            isFullScreen = event.getMode() == ScreenMode.FULLSCREEN;
            if (isFullScreen && playerManager.isPlaying() && canShow) {
                show(0, null);
            } else {
                hide(1);
            }
        }
    };

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STOPPED:
                case ON_ERROR:
                case ON_COMPLETED:
                    // Without this reset, a later switch back to fullscreen would bring the tips
                    // back for a finished video.
                    canShow = false;
                    hide(1);
                    break;
                default:
                    break;
            }
        }
    };


    // Created lazily on the first real show, then kept in rootView and reused for later shows.
    private void addFeatureView() {
        featureView = new AIWatchFeatureView(androidContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ResourceUtil.getDimen(R.dimen.dimen_79dp));
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_104dp);
        lp.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_28dp);
        rootView.addView(featureView, lp);
    }


    @Override
    protected void doShow(int showType, Bundle showData) {
        LogUtils.d(TAG, " onShow() mCanShow = ", canShow);
        // Cancels any earlier timer first, so it cannot hide tips that are being shown again.
        handler.removeMessages(HANDLE_AUTO_HIDE_MSG);
        // Assumes the player always holds an IAIWatchVideo here; any other video type throws
        // ClassCastException.
        IAIWatchVideo featureVideo = (IAIWatchVideo) playerManager.getVideo();
        if (featureVideo == null) {
            return;
        }
        // The checkpoint and fullscreen checks are repeated here because show() is also reached
        // from paths that do not test both.
        if (!canShow || !isFullScreen) {
            return;
        }
        if (featureView == null) {
            addFeatureView();
        }
        String showName = "";
        AIWatchPingbackUtils.AIWatchJumpType jumpType = AIWatchPingbackUtils.AIWatchJumpType.JUMP_FATHER;
        VideoFeatureType featureVideoType = AIWatchUtils.getFeatureType(featureVideo);
        EPGData featureData = AIWatchUtils.getFeatureData(featureVideo);
        if (featureData != null) {
            Album featureAlbum = featureData.toAlbum();
            LogUtils.d(TAG, "show() featureData = ", JsonParamUtils.toJsonString(featureData));
            LogUtils.d(TAG, "show() featureType = ", featureVideoType);

            String info = moreText;
            if (featureVideoType == VideoFeatureType.VIDEO) {
                // A standalone video uses its short name. A source-type album or a series prefers
                // the album name and falls back to the short name when that is empty.
                if (!featureAlbum.isSourceType() && featureData.isSeries != 1) {
                    showName = featureData.shortName;
                } else {
                    LogUtils.d(TAG, "show() album.isSourceType=", featureAlbum.isSourceType(), "; featureData.isSeries=", featureData.isSeries);
                    if (!StringUtils.isEmpty(featureData.albumName)) {
                        showName = featureData.albumName;
                    } else {
                        showName = featureData.shortName;
                    }
                }
                LogUtils.d(TAG, "show() ContentType=",featureVideo.getContentType());
                // Without a "more" entrance the plain tip is shown. Further down, its auto-hide is
                // cancelled, so it stays until something else hides it.
                if (!AIWatchUtils.hasMoreEntrance(featureVideo)) {
                    featureView.setTipString(ResourceUtil.getStr(R.string.a_aiwatch_feature_tip));
                    jumpType = AIWatchPingbackUtils.AIWatchJumpType.JUMP_FATHER;

                } else {
                    // An empty configured text falls back to the default "more" string.
                    if (!StringUtils.isEmpty(info)) {
                        featureView.setTipString(ResourceUtil.getStr(R.string.a_aiwatch_feature_menu_tip) + info);
                    } else {
                        featureView.setTipString(ResourceUtil.getStr(R.string.a_aiwatch_feature_menu_tip) + ResourceUtil.getStr(R.string.a_aiwatch_feature_more));
                    }
                    jumpType = AIWatchPingbackUtils.AIWatchJumpType.JUMP_RELATION;

                }
            } else if (featureVideoType == VideoFeatureType.ALBUM) {
                showName = featureData.shortName;
                if (!StringUtils.isEmpty(info)) {
                    featureView.setTipString( ResourceUtil.getStr(R.string.a_aiwatch_feature_menu_tip) + info);
                } else {
                    featureView.setTipString(ResourceUtil.getStr(R.string.a_aiwatch_feature_menu_tip) + ResourceUtil.getStr(R.string.a_aiwatch_feature_more));
                }
                jumpType = AIWatchPingbackUtils.AIWatchJumpType.JUMP_RELATION;
            }

            LogUtils.d(TAG, " show() name= ", showName);
            // Other feature types show nothing and send no pingback, even though the view may
            // already exist.
            if (featureVideoType == VideoFeatureType.VIDEO || featureVideoType == VideoFeatureType.ALBUM) {
                featureView.setNameString(showName);

                //Show preview tips
                if (AIWatchUtils.isShowPreview(context.getConfigProvider().getPlayerProfile(), featureVideo)) {
                    featureView.setPreviewTipString(ResourceUtil.getStr(R.string.a_aiwatch_feature_preview));
                }
                //do show and delay auto hide
                featureView.show();
                // A delay of 0 only cancels the pending timer and schedules nothing.
                if (AIWatchUtils.hasMoreEntrance(featureVideo)) {
                    scheduleAutoHide(hideDelayMillis);
                } else {
                    //keep shown, no auto hide
                    scheduleAutoHide(0);
                }

                // The IDs stay empty when there is no parent station or no next station.
                String parentId = "";
                String nextId = "";
                AIWatchStation parentStation = featureVideo.getParentStation();
                if (parentStation != null) {
                    parentId = String.valueOf(parentStation.getStationId());
                    AIWatchStation nextStation = parentStation.getNextStation();
                    if (nextStation != null) {
                        nextId = String.valueOf(nextStation.getStationId());
                    }
                }
                // Sent on every successful show, including re-shows after screen mode changes.
                AIWatchPingbackUtils.sendJumpPingback(playlistDataModel.getStationKey(), jumpType,
                        String.valueOf(featureData.chnId), String.valueOf(featureData.getTvQid()),
                        nextId, parentId);

            }
        }
    }

    @Override
    protected void doHide(int hideType) {
        // Cancels the pending auto-hide, so a timer from an earlier show cannot fire after a
        // manual hide.
        handler.removeMessages(HANDLE_AUTO_HIDE_MSG);
        LogUtils.d(TAG, "hide type=" + hideType);
        if (isFeatureViewShown()) {
            LogUtils.d(TAG, "mAiWatchFeatureTip hide()");
            featureView.hide();
        }
    }

    @Override
    protected boolean isNeedShow2(int showType, Bundle showData) {
        return canShow;
    }

    private boolean isFeatureViewShown() {
        return featureView != null && featureView.isShown();
    }

    // Replaces any pending auto-hide. A non-positive delay leaves none pending. The handler uses
    // the main looper, so the hide runs on the main thread.
    private void scheduleAutoHide(long autoHideMillisecond) {
        handler.removeMessages(HANDLE_AUTO_HIDE_MSG);
        LogUtils.d(TAG, "autoHideMillisecond = ", autoHideMillisecond);
        if (autoHideMillisecond > 0) {
            Message hideMsg = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    hide(9);
                }
            });
            // Setting what lets removeMessages(HANDLE_AUTO_HIDE_MSG) cancel this callback message.
            hideMsg.what = HANDLE_AUTO_HIDE_MSG;
            handler.sendMessageDelayed(hideMsg, autoHideMillisecond);
        }
    }


    @Override
    public void onCheckPoint(PositionChecker.CheckPoint<Integer> checkPoint, Integer data) {
        LogUtils.d(TAG, "onCheckPointReach(IPlayerOverlay.ACTION_AIWATCH_JUMP_TO_FEATURE_TIPS, -1, null);");
        // When not in fullscreen, the show is deferred until a later switch to fullscreen while
        // playing.
        canShow = true;
        if (isFullScreen) {
            show(0, null);
        }
    }

    @Override
    public void onProgramChanged(OnAIProgramChangeListener.Type type) {
        LogUtils.d(TAG, "OnAIProgramChangeStart()");
        // canShow stays true here, so a later screen mode change to fullscreen can show the tips
        // again.
        hide(1);
    }

    @Override
    public void onProgramChanged(OnAIProgramChangeListener.Type type, IAIWatchVideo video) {
    }
}
