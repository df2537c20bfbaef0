package com.norlelor.video.app.aiwatch.player.epg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.video.app.aiwatch.player.utils.AIWatchPingbackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.share.player.module.aiwatch.ABTestMode;
import com.gitvfoxconn.video.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the title strip and the focusable frame over the window area right of the station column.
 * Clicking the frame requests full screen.
 */
public class AIWatchWindowViewPanel {
    private Context context;
    private ViewGroup container;
    private ViewGroup parentContainer;
    private Bundle args;

    private TextView titleTv;
    private View shadowView;
    private WindowMenuListener screenModeListener;
    private AIWatchPlaybackInfo playbackInfo;
    private ImageView playingIconView;
    private IVideo video;

    private boolean fullScreen;
    private long lastFullScreenExitTime = 0;
    private final String tag = "aiwatch/AIWatchWindowViewPanel@" + Integer.toHexString(this.hashCode());

    /**
     * The counter is static, so every panel's shadow view gets a distinct id. Its self-pointing
     * focus links therefore never resolve to another panel's view.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(125125409);

    public AIWatchWindowViewPanel(Context context, ViewGroup container, ViewGroup parentContainer, Bundle args) {
        this.context = context;
        this.container = container;
        this.parentContainer = parentContainer;
        this.args = args;
        initViews();
    }

    public void setScreenModeListener(WindowMenuListener listener) {
        this.screenModeListener = listener;
    }

    public void setPlaybackInfoProvider(AIWatchPlaybackInfo provider) {
        this.playbackInfo = provider;
    }

    public void setVideo(IVideo video) {
        this.video = video;
        if (video != null) {
            titleTv.setText(video.getTvName());
        }
    }

    private void initViews() {
        initTitleView();
        initShadowView();
    }

    /**
     * The title sits below the 441dp area, right of the 384dp column: left margin_left + 384dp,
     * top margin_top + 441dp, size 784 x 73dp.
     */
    private void initTitleView() {
        int margin_left = args.getInt("margin_left");
        int margin_top = args.getInt("margin_top");
        int width = ResourceUtil.getDimen(R.dimen.dimen_384dp);
        titleTv = new TextView(context);
        FrameLayout.LayoutParams titleLaoutParams =
            new FrameLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_784dp), ResourceUtil.getDimen(R.dimen.dimen_73dp));
        titleLaoutParams.leftMargin = margin_left + width;
        titleLaoutParams.topMargin = ResourceUtil.getDimen(R.dimen.dimen_441dp) + margin_top;
        titleTv.setLayoutParams(titleLaoutParams);
        titleTv.setPadding(ResourceUtil.getDimen(R.dimen.dimen_24dp), 0, ResourceUtil.getDimen(R.dimen.dimen_24dp), 0);
        titleTv.setSingleLine();
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_24dp));
        titleTv.setTextColor(Color.parseColor("#F8F8F8"));
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setBackgroundColor(Color.parseColor("#1FFFFFFF"));
        // The title never takes focus. Focus goes to shadowView, whose listener restyles the
        // title.
        titleTv.setFocusable(false);
        titleTv.setFocusableInTouchMode(false);
        container.addView(titleTv);
    }

    /**
     * Returns an all-zero Rect when the drawable is null, so the frame then gets no extra size or
     * offset.
     */
    private Rect getBgDrawablePaddings(Context context, int resId) {
        Rect rect = new Rect();
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable != null) {
            drawable.getPadding(rect);
        }
        LogUtils.d(tag, "getBgDrawablePaddings: " + rect);
        return rect;
    }

    /**
     * The frame covers the 784dp x (441 + 73)dp area and grows by the background's padding on each
     * side. Its margins move back by the left and top padding so the padded content lines up with
     * the window. With left padding 10, the left margin is margin_left + 384dp - 10.
     */
    private void initShadowView() {
        int margin_left = args.getInt("margin_left");
        int margin_top = args.getInt("margin_top");
        int width = ResourceUtil.getDimen(R.dimen.dimen_384dp);
        Rect rect = this.getBgDrawablePaddings(this.context, R.drawable.a_aiwatch_player_bg_focus_home_v2);
        shadowView = new View(this.context);
        int shadowViewId = viewIdCounter.getAndIncrement();
        shadowView.setId(shadowViewId);
        LogUtils.d(tag, " shadowViewId=", shadowViewId);
        // Invisible until focused; the focus listener toggles alpha between 0 and 1.
        shadowView.setAlpha(0.0F);
        shadowView.setBackgroundResource(R.drawable.a_aiwatch_player_bg_focus_home_v2);
        FrameLayout.LayoutParams shadowLayoutParams = new FrameLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_784dp) + rect.left + rect.right,
            ResourceUtil.getDimen(R.dimen.dimen_73dp) + ResourceUtil.getDimen(R.dimen.dimen_441dp) + rect.top + rect.bottom);
        shadowLayoutParams.leftMargin = margin_left + width - rect.left;
        shadowLayoutParams.topMargin = margin_top - rect.top;
        shadowView.setLayoutParams(shadowLayoutParams);
        shadowView.setFocusableInTouchMode(true);
        shadowView.setFocusable(true);
        // Right and down point back to the view itself, so D-pad right or down keeps focus here.
        // Up is set through setNextFocusUpId.
        shadowView.setNextFocusRightId(shadowView.getId());
        shadowView.setNextFocusDownId(shadowView.getId());
        shadowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener set, a click only sends the pingback.
                if (AIWatchWindowViewPanel.this.screenModeListener != null) {
                    AIWatchWindowViewPanel.this.screenModeListener.onScreenModeChanged(ScreenMode.FULLSCREEN);
                }
                sendClickPingback();
            }
        });
        shadowView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtils.d(AIWatchWindowViewPanel.this.tag, new Object[]{"mItemFocusChangeListener hasFocus=", hasFocus, "; mIsFullScreen:", AIWatchWindowViewPanel.this.fullScreen});
                // In full screen, gaining focus still leaves the frame hidden and the title in its
                // unfocused colors.
                if (hasFocus && !AIWatchWindowViewPanel.this.fullScreen) {
                    view.setAlpha(1.0F);
                    titleTv.setTextColor(Color.parseColor("#3c3c3c"));
                    titleTv.setBackgroundColor(Color.parseColor("#F8F8F8"));
                    AIWatchWindowViewPanel.this.showPlayingIconPop();
                } else {
                    view.setAlpha(0.0F);
                    titleTv.setTextColor(Color.parseColor("#F8F8F8"));
                    titleTv.setBackgroundColor(Color.parseColor("#1FFFFFFF"));
                    AIWatchWindowViewPanel.this.hidePlayingIconPop();
                }
            }
        });
        this.container.addView(shadowView);
    }

    public void setNextFocusUpId(int upId) {
        shadowView.setNextFocusUpId(upId);
    }

    public void requestShadowFocus() {
        shadowView.requestFocus();
    }

    public boolean isShadowFocused() {
        return shadowView.hasFocus();
    }

    /**
     * Created lazily on first show and added to parentContainer rather than container.
     */
    private void initPlayingIconPop() {
        LogUtils.d(this.tag, "initPlayingIconPop()");
        this.playingIconView = new ImageView(this.context);
        this.playingIconView.setFocusable(false);
        this.playingIconView.setFocusableInTouchMode(false);
        this.playingIconView.setVisibility(View.GONE);
        int playIconWidth = ResourceUtil.getDimen(R.dimen.dimen_88dp);
        int playIconHeight = ResourceUtil.getDimen(R.dimen.dimen_88dp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playIconWidth, playIconHeight);
        int margin_top = this.args.getInt("margin_top");
        int width = ResourceUtil.getDimen(R.dimen.dimen_384dp);
        int margin_left = this.args.getInt("margin_left");
        int titleWidth = ResourceUtil.getDimen(R.dimen.dimen_784dp);
        int titleHeight = ResourceUtil.getDimen(R.dimen.dimen_441dp);
        // the icon's right edge lines up with the title's right edge, 20dp below the title's top
        params.leftMargin = margin_left + width + titleWidth - playIconWidth;
        params.topMargin = margin_top + titleHeight + ResourceUtil.getDimen(R.dimen.dimen_20dp);
        this.playingIconView.setLayoutParams(params);
        this.parentContainer.addView(this.playingIconView);
        // Clipping is turned off on the grandparent so the icon can draw outside parentContainer's
        // bounds.
        ViewParent parent = parentContainer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);
        }
    }

    public void showPlayingIconPop() {
        LogUtils.d(this.tag, "showPlayingIconPop");
        if (this.playingIconView == null) {
            this.initPlayingIconPop();
        }

        // isShown() is false if any ancestor is hidden or the view is detached. In that case the
        // image is set again and the animation restarts.
        if (!this.playingIconView.isShown()) {
            this.playingIconView.setVisibility(View.VISIBLE);
            // The image is set on every show because hidePlayingIconPop clears it.
            this.playingIconView.setImageResource(R.drawable.a_aiwatch_playing_gif);
            // Assumes the resource inflates to an AnimationDrawable; any other drawable type makes
            // this cast throw.
            AnimationDrawable animation = (AnimationDrawable) this.playingIconView.getDrawable();
            if (animation != null) {
                animation.start();
            }
        }
    }

    public void hidePlayingIconPop() {
        LogUtils.d(this.tag, "hidePlayingIconPop()");
        if (this.playingIconView != null) {
            this.playingIconView.setVisibility(View.GONE);
            // Clearing the drawable drops the animation, so the next show loads a fresh one.
            this.playingIconView.setImageResource(0);
        }
    }

    public void changeScreenMode(ScreenMode screenMode) {
        LogUtils.d(this.tag, new Object[]{"changeScreenMode() screenMode= ", screenMode});
        this.fullScreen = screenMode == ScreenMode.FULLSCREEN;
        if (!fullScreen) {
            // Records when the window mode began; sendClickPingback measures the time shown in the
            // window from here.
            this.lastFullScreenExitTime = System.currentTimeMillis();
        }
    }

    public void onPlayStopped() {
        hidePlayingIconPop();
    }

    private void sendClickPingback() {
        // The duration is sent even when video is null. Until a non-full-screen mode has been set,
        // the base is 0, so the value is the current time in milliseconds.
        AIWatchPingbackUtils.sendShowDurationPingback(System.currentTimeMillis() - lastFullScreenExitTime);
        if (video != null) {
            int currentVideoPosition = 0;
            int currentStationPosition = 0;
            ItvWatchAsYouLikeV2AttrsData data = null;
            // Without a provider, both positions stay 0 and data stays null.
            if (playbackInfo != null) {
                currentVideoPosition = playbackInfo.getPlayVideoPosition();
                data = playbackInfo.getAttrsData();
                currentStationPosition = playbackInfo.getPlayStationPosition();
            }

            // "-1" is sent when the video has no parent station. The video must be an
            // IAIWatchVideo.
            String stationId = "-1";
            AIWatchStation station = ((IAIWatchVideo) video).getParentStation();
            if (station != null) {
                stationId = String.valueOf(station.getStationId());
            }
            final AIWatchPingbackUtils.TabPingbackBuilder builder = new AIWatchPingbackUtils.TabPingbackBuilder();
            // Positions from the provider are zero-based and are reported one-based, so position 0
            // is sent as "1".
            builder.setTabId("player")
                .setTabType(String.valueOf(currentVideoPosition + 1))
                .setTabSource(String.valueOf(video.getChannelId()))
                .setTabPageName(video.getTvId())
                .setPlayTitle(GetInterfaceTools.getPlayerProvider().getAIWatchPlaylistManager().getStationKey())
                .setChannelName(String.valueOf(currentStationPosition + 1))
                .setPageType(stationId)
                .setSourceUrl(String.valueOf(currentVideoPosition + 1));
            if (data != null) {
                builder.setAlbumId(data.getArea());
                builder.setTvId(data.getEventId());
                builder.setAlbumName(data.getBucket());
            }
            AIWatchPingbackUtils.reportTabChannel(builder, ABTestMode.B, false, false);
        }
    }
}
